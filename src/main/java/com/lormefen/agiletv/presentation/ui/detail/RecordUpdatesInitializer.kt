/*
 * Creates a new MutableLiveData for one-shot record update events on each call; it holds no value
 * until one is set.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.utils.livedata.LiveEvent

internal object RecordUpdatesInitializer : () -> MutableLiveData<LiveEvent<Boolean>> {
    override fun invoke(): MutableLiveData<LiveEvent<Boolean>> = MutableLiveData()
}
