/*
 * Acts as a schedule entry for a channel over an explicit start and end time, with no programme
 * details. Unlike EmptySchedule, both times must be supplied.
 */
package com.lormefen.agiletv.domain.model

import android.content.res.Resources
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.EMPTY

data class GapSchedule(
    private val resources: Resources,
    private val channelPid: String,
    private val start: Long,
    private val end: Long,
    private val isGap: Boolean = false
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
     * Loaded once from resources at construction, using the same no-information string as
     * EmptySchedule.
     */
    private val _title: String = resources.getString(R.string.schedule_no_information)
    override fun title(): String = _title

}
