/*
 * Creates a new, unset MutableLiveData for the record-only-current-emission flag on each call.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MutableLiveData

internal object RecordOnlyCurrentEmissionInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
