/*
 * Creates a new, unset MutableLiveData for the start time on each call.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MutableLiveData

internal object StartTimeInitializer : () -> MutableLiveData<Long> {
    override fun invoke(): MutableLiveData<Long> = MutableLiveData()
}
