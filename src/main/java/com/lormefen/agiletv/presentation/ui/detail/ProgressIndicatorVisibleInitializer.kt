/*
 * Creates a new, unset MediatorLiveData for progress indicator visibility on each call.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MediatorLiveData

internal object ProgressIndicatorVisibleInitializer : () -> MediatorLiveData<Boolean> {
    override fun invoke(): MediatorLiveData<Boolean> = MediatorLiveData()
}
