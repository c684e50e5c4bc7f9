/*
 * Holds the full-guide EPG screen state as LiveData: the selected day, a loading flag and one-shot
 * record requests. The selected day starts as today, labelled with the "today" string. getDates
 * reads it to mark which generated day is selected, and getSelectedDate reads it with today as the
 * fallback. checkInitialChannelsLoaded reports one analytics load event timed from construction.
 */
package com.lormefen.agiletv.presentation.ui.epg.viewModel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.commons.utils.AgileDateFormatter
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.presentation.ui.dialog.model.DateItem
import com.lormefen.agiletv.utils.getYouboraLabel
import com.lormefen.agiletv.utils.livedata.LiveEvent

import kotlin.math.abs

import org.threeten.bp.LocalDate

class FullGuideEPGViewModel(applicationContext: Application) : BaseViewModel(applicationContext) {
    /**
     * Makes checkInitialChannelsLoaded report at most once per instance.
     */
    private var initialChannelsLoaded = false  // Flag to track the initial channel load
    private val _dateSelected by lazy { MutableLiveData<DateItem>() }
    private val _recordEvent by lazy { MutableLiveData<LiveEvent<SchedulesWrapper>>() }
    private val _isLoading by lazy { MutableLiveData(true) }
    private val currentDate: LocalDate = LocalDate.now()
    /**
     * Construction time in milliseconds; the load event spans from here to the first
     * checkInitialChannelsLoaded call.
     */
    private val initialStart = System.currentTimeMillis()

    init {
        _dateSelected.value = DateItem(
            currentDate,
            applicationContext.getString(R.string.today),
            true
        )
    }

    fun checkInitialChannelsLoaded() {
        if (!initialChannelsLoaded) {
            // When getYouboraLabel returns null nothing is reported, but the flag below is still
            // set, so later calls report nothing either.
            getYouboraLabel(NavigationType.EPG)?.let {
                analytics.reportLoadEvent(
                    it,
                    0,
                    initialStart,
                    System.currentTimeMillis()
                )
            }
            initialChannelsLoaded = true
        }
    }

    fun getDates(callback: (List<DateItem>) -> Unit) {
        val dates = mutableListOf<DateItem>()
        // Builds thirteen days, from six before today to six after; for example, day -2 gives
        // today minus two days.
        for (day in -6 .. 6) {
            val localDate = if (day < 0) {
                currentDate.minusDays(abs(day.toLong()))
            } else if (day == 0) {
                currentDate
            } else {
                currentDate.plusDays(day.toLong())
            }

            // Yesterday, tomorrow and today get their string resources; every other day gets a
            // short date without day padding.
            val tittle = when (localDate) {
                currentDate.minusDays(1) -> getApplication<AgileApplication>().getString(R.string.yesterday)
                currentDate.plusDays(1) -> getApplication<AgileApplication>().getString(R.string.tomorrow)
                currentDate -> getApplication<AgileApplication>().getString(R.string.today)
                else -> AgileDateFormatter
                    .date(localDate.atStartOfDay())
                    .dayPadding(false)
                    .type(AgileDateFormatter.Type.SHORT)
                    .format()
            }

            // Selection is matched on localDate only, so a selected day outside this range leaves
            // every item unselected.
            dates.add(DateItem(localDate, tittle, localDate == _dateSelected.value?.localDate))

            // The callback runs once, synchronously, after the last day is added, with all
            // thirteen items.
            if (day == 6) {
                callback.invoke(dates)
            }
        }
    }

    fun getDateSelected(): LiveData<DateItem> = _dateSelected

    fun setDateSelected(date: DateItem) {
        _dateSelected.value = date
    }

    fun getRecordEvent(): LiveData<LiveEvent<SchedulesWrapper>> = _recordEvent

    fun recordEvent(schedulesWrapper: SchedulesWrapper) {
        _recordEvent.value = LiveEvent(schedulesWrapper)
    }

    /**
     * Falls back to the date captured at construction when no date is selected.
     */
    fun getSelectedDate(): LocalDate = _dateSelected.value?.localDate ?: currentDate

    val isLoading: LiveData<Boolean>
        get() = _isLoading

    fun setIsLoading(isLoading: Boolean) {
        _isLoading.value = isLoading
    }

    companion object
}
