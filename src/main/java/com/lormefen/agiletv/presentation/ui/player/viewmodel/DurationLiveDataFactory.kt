/*
 * Each call returns a new, empty MutableLiveData of Long with a null value.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import androidx.lifecycle.MutableLiveData

private object DurationLiveDataFactory : () -> MutableLiveData<Long> {
    override fun invoke() = MutableLiveData<Long>()
}
