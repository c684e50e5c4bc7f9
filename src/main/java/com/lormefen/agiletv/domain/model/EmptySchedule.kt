/*
 * Acts as a schedule entry for a channel with no programme data, spanning the default times from
 * SchedulesWrapper. Every descriptive field is empty, null or zero; only the channel pid, the
 * times and the title carry values.
 */
package com.lormefen.agiletv.domain.model

import android.content.res.Resources
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.EMPTY

data class EmptySchedule(
    private val resources: Resources,
    private val channelPid: String,
    private val start: Long = SchedulesWrapper.defaultStartTime,
    private val end: Long = SchedulesWrapper.defaultEndTime
) : SchedulesWrapper {

    override fun endTime(): Long = end
    override fun genre(): String = String.EMPTY
    override fun parentChannelPid(): String = channelPid
    override fun parentalLevel(): String = String.EMPTY
    override fun pid(): String = String.EMPTY
    override fun startTime(): Long = start
    override fun thumbnail(): String? = null
    override fun year(): Int = 0
    override fun description(): String = String.EMPTY

    /**
     * Resolved once at construction, so it keeps the locale active at that moment.
     */
    private val _title: String = resources.getString(R.string.schedule_no_information)
    override fun title(): String = _title

}
