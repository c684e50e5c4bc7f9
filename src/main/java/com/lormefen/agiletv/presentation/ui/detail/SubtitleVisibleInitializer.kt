/*
 * Creates a new, unset MutableLiveData for subtitle visibility on each call.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MutableLiveData

internal object SubtitleVisibleInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
