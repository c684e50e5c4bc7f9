/*
 * Creates a new, unset MediatorLiveData for the duration on each call.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MediatorLiveData

internal object DurationInitializer : () -> MediatorLiveData<Long> {
    override fun invoke(): MediatorLiveData<Long> = MediatorLiveData()
}
