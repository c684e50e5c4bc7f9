/*
 * Creates a new, unset MutableLiveData for the bookmark time on each call.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MutableLiveData

internal object BookmarkTimeInitializer : () -> MutableLiveData<Long> {
    override fun invoke(): MutableLiveData<Long> = MutableLiveData()
}
