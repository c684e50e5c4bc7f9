/*
 * Each call returns a new, empty MutableLiveData for one SchedulesWrapper, with no value until
 * set.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.domain.model.SchedulesWrapper

private object CurrentProgramLiveDataFactory : () -> MutableLiveData<SchedulesWrapper> {
    override fun invoke() = MutableLiveData<SchedulesWrapper>()
}
