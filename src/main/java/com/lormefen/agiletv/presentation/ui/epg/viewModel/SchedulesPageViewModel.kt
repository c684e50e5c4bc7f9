package com.lormefen.agiletv.presentation.ui.epg.viewModel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.commons.utils.startOfDayEpochSeconds
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.EmptySchedule
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.usecase.GetChannelProgramGuideUseCase
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.findRecordingByPid
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel

import java.util.concurrent.TimeUnit

import org.threeten.bp.LocalDate

class SchedulesPageViewModel(
    applicationContext: Application,
    private val getChannelProgramGuide: GetChannelProgramGuideUseCase
) : BaseViewModel(applicationContext) {

    private val _schedules by lazy { MutableLiveData<List<SchedulesWrapper>>() }

    fun getSchedules(): LiveData<List<SchedulesWrapper>> = _schedules

    fun requestingProgramGuideFor(
        filter: ChannelsWrapper,
        localDate: LocalDate,
        scheduledRecordings: List<PvrBO>
    ) {
        // The window runs from the start of the given day to the start of the next day, in epoch
        // seconds.
        val start = localDate.startOfDayEpochSeconds()
        val end = localDate.startOfDayEpochSeconds(nextDays = 1L)
        val params = GetChannelProgramGuideUseCase.Params(
            liveChannelPid = filter.pid().concatPidPrefix(ContentType.CHANNEL),
            start,
            end
        )

        // The result is handled in the callback, so _schedules updates after the request finishes,
        // not when this method returns.
        getChannelProgramGuide(viewModelScope, params = params) { listSchedules ->
            val simpleSchedules = listSchedules.ifEmpty {
                listOf(
                    EmptySchedule(
                        getApplication<AgileApplication>().resources,
                        filter.pid(),
                        TimeUnit.SECONDS.toMillis(start),
                        TimeUnit.SECONDS.toMillis(end)
                    )
                )
            }
            // Drops any element that is not a SchedulesWrapper. The rest are sorted by start time.
            val listWrappers = simpleSchedules
                .filterIsInstance<SchedulesWrapper>()
                .sortedBy {
                    it.startTime()
                }

            _schedules.value = checkRecordedItems(
                listWrappers,
                scheduledRecordings
            )
        }
    }

    /**
     * Updates [SchedulesWrapper] items to indicate whether they are currently being recorded,
     * based on the provided list of scheduled recordings.
     *
     * This function iterates over a list of [SchedulesWrapper] items and marks each one
     * as recording if a corresponding entry is found in the [PvrBO] list matching the same pid,
     * and as not recording otherwise.
     *
     * @param list A list of [SchedulesWrapper] items representing EPG entries.
     *             Its items will be updated in-place with recording status.
     * @param scheduledRecordings A list of [PvrBO] entries that represent scheduled recordings.
     *
     * @return The updated list of [SchedulesWrapper] items with accurate recording flags.
     */
    fun checkRecordedItems(
        list: List<SchedulesWrapper>,
        scheduledRecordings: List<PvrBO>
    ): List<SchedulesWrapper> {
        // Sets the flag on every item, so an item with no matching recording is cleared rather
        // than keeping an earlier value.
        list.forEach { schedules ->
            val pvrBO = scheduledRecordings.findRecordingByPid(schedules.pid())

            schedules.isRecording(pvrBO != null)
        }

        // Returns the same list instance; only its items' flags have changed.
        return list
    }
}
