/*
 * Each call returns a new MutableLiveData that carries a LiveEvent wrapping a SchedulesWrapper,
 * with its value null until set.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.utils.livedata.LiveEvent

private object ItemRecordedLiveDataFactory : () -> MutableLiveData<LiveEvent<SchedulesWrapper>> {
    override fun invoke() = MutableLiveData<LiveEvent<SchedulesWrapper>>()
}
