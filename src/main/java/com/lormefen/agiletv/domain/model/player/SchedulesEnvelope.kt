/*
 * Pairs a list of schedules with the time they were cached, so that callers can tell when the list
 * has gone stale.
 */
package com.lormefen.agiletv.domain.model.player

import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.utils.millisToSeconds

/**
 * cachedTime must be in seconds. For example, a list cached at 1000 counts as expired from 4601
 * onward.
 */
class SchedulesEnvelope(
    val schedules: List<SchedulesWrapper>,
    private val cachedTime: Long
) {
    // Cached schedules are valid for one hour
    fun isExpired() = System.currentTimeMillis().millisToSeconds() - cachedTime > 60 * 60
}
