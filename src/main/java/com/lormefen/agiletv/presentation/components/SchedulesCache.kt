/*
 * An in-memory schedule store keyed by channel number, with each list wrapped in an envelope
 * stamped with the current time in seconds. An initial list is stored as is. Later pages are
 * filtered against the cache and then prepended or appended, with a GapSchedule inserted where the
 * page and the cache do not touch.
 */
package com.lormefen.agiletv.presentation.components

import android.content.res.Resources
import com.lormefen.agiletv.domain.model.EmptySchedule
import com.lormefen.agiletv.domain.model.GapSchedule
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.model.player.SchedulesEnvelope
import com.lormefen.agiletv.domain.utils.millisToSeconds
import com.lormefen.agiletv.utils.filterOnlyNewItems

class SchedulesCache {

    private val _cachedSchedules = mutableMapOf<String, SchedulesEnvelope>()

    /**
     * Returns only the page plus any inserted gap, not the merged list; an empty page leaves the
     * cache unchanged and returns empty.
     */
    private fun addCacheChannelSchedules(
        channelNumber: String,
        channelPid: String,
        newPageSchedules: List<SchedulesWrapper>,
        resources: Resources
    ): List<SchedulesWrapper> {

        val schedulesList = newPageSchedules.toMutableList()

        if (newPageSchedules.isNotEmpty()) {
            val localCache = getCacheChannelSchedules(channelNumber)

            if (localCache.isNotEmpty()) {
                val localList = localCache.toMutableList()
                // A gap schedule fills any hole between the new page and the cached schedules
                if (shouldCacheNewSchedulesBackwards(
                        newPageSchedules = newPageSchedules,
                        currentPageSchedules = localCache
                    )
                ) {
                    // Backwards case: if the page ends at 100 and the cache starts at 130, a
                    // 100–130 gap is appended after the page; a trailing EmptySchedule skips the
                    // gap.
                    if (newPageSchedules.last() !is EmptySchedule && localCache.first().startTime() != newPageSchedules.last().endTime()) schedulesList.add(
                        GapSchedule(
                            resources,
                            channelPid,
                            newPageSchedules.last().endTime(),
                            localCache.first().startTime()
                        )
                    )

                    // The page and its gap go in front of the cached items.
                    localList.addAll(0, schedulesList)
                } else {
                    // The forward case mirrors it: the gap runs from the cache's end to the page's
                    // start and is placed before the page.
                    if (newPageSchedules.first() !is EmptySchedule && localCache.last().endTime() != newPageSchedules.first().startTime()) schedulesList.add(
                        0, GapSchedule(
                            resources,
                            channelPid,
                            localCache.last().endTime(),
                            newPageSchedules.first().startTime()
                        )
                    )
                    localList.addAll(localList.size, schedulesList)
                }

                // Rewriting the envelope also resets its timestamp to now.
                _cachedSchedules[channelNumber] =
                    SchedulesEnvelope(localList, System.currentTimeMillis().millisToSeconds())
            } else {
                _cachedSchedules[channelNumber] = SchedulesEnvelope(
                    newPageSchedules,
                    System.currentTimeMillis().millisToSeconds()
                )
            }
        }

        return schedulesList
    }

    private fun shouldCacheNewSchedulesBackwards(
        newPageSchedules: List<SchedulesWrapper>,
        currentPageSchedules: List<SchedulesWrapper>
    ): Boolean {
        // Decided by first start times alone: a page starting before the cache's first item is
        // prepended, and anything else is appended.
        return newPageSchedules.isNotEmpty() && currentPageSchedules.isNotEmpty() && newPageSchedules.first().startTime() < currentPageSchedules.first().startTime()
    }

    fun cacheInitialChannelSchedules(channelNumber: String, channelSchedules: List<SchedulesWrapper>) {
        _cachedSchedules[channelNumber] = SchedulesEnvelope(
            channelSchedules,
            System.currentTimeMillis().millisToSeconds()
        )
    }

    fun cachePageOfChannelSchedules(
        channelNumber: String,
        channelPid: String,
        channelSchedules: List<SchedulesWrapper>,
        resources: Resources
    ): List<SchedulesWrapper> {
        // The page is compared against the cache with EmptySchedule entries already removed.
        return addCacheChannelSchedules(
            channelNumber,
            channelPid,
            channelSchedules.filterOnlyNewItems(getCacheChannelSchedules(channelNumber)),
            resources
        )
    }

    /**
     * A single-item list is returned unfiltered, so a lone EmptySchedule survives; an unknown
     * channel gives an empty list.
     */
    fun getCacheChannelSchedules(channelNumber: String) = _cachedSchedules[channelNumber]?.schedules?.run {
        if (this.size > 1) this.filter { it !is EmptySchedule }
        else this
    } ?: emptyList()

    /**
     * Searches the raw list, EmptySchedule entries included, and gives null when nothing is live.
     */
    fun getLiveSchedule(channelNumber: String) =
        _cachedSchedules[channelNumber]?.schedules?.firstOrNull { it.isLive() }

    fun isChannelValidCached(channelNumber: String?) = channelNumber?.let {
            // True only for a non-null channel with a non-empty, unexpired envelope.
            _cachedSchedules[it]?.schedules?.isNotEmpty() == true && !_cachedSchedules[it]!!.isExpired()
        } ?: false

    fun clearCache() = _cachedSchedules.clear()

}
