package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import org.threeten.bp.Instant

interface SchedulesWrapper {

    enum class EmissionTime {
        PAST_EVENT,
        CURRENT_EVENT,
        FUTURE_EVENT
    }

    // 6hr = 21,600,000 ms
    companion object {
        const val SIX_HOURS_MILLIS = 21_600_000

        /**
         * This is a getter, so each read takes a fresh "now". Start and end read one after another
         * can be a few ms more or less than 12 hours apart. With now = 1,000,000,000,000, start is
         * 999,978,400,000.
         */
        val defaultStartTime: Long
            get() = Instant.now().toEpochMilli() - SIX_HOURS_MILLIS

        val defaultEndTime: Long
            get() = Instant.now().toEpochMilli() + SIX_HOURS_MILLIS
    }

    fun title(): String

    fun description(): String

    fun startTime(): Long

    fun endTime(): Long

    fun thumbnail(): String?
    fun parentalLevel(): String?
    fun year(): Int
    fun genre(): String

    fun parentChannelPid(): String
    fun pid(): String

    fun isLive(): Boolean {
        val instantNowMillis = Instant.now().toEpochMilli()
        // Both bounds are strict, so at exactly the start or end millisecond the event is not
        // live.
        return startTime() < instantNowMillis && endTime() > instantNowMillis
    }

    /**
     * Capabilities default to false, and the setter does nothing unless an implementer overrides
     * it.
     */
    fun isCatchup(): Boolean = false
    fun canBeRecorded(): Boolean = false
    fun isRecording(): Boolean = false
    fun isRecording(value: Boolean) {}
    fun isRecordingEnabledSoon(): Boolean = false

    /**
     * Converts a [SchedulesWrapper] to [NavigationMiniInfo]. You could use this
     * method to create [NavigationMiniInfo] with reduced info to pass
     * to fullscreen, title, description, date, genre, logo and class type for example
     */
    fun toMiniInfo(contentType: ContentType, channelLogoUrl: String? = null): NavigationMiniInfo {
        // A null thumbnail or logo becomes an empty string, but parentalLevel stays nullable.
        return NavigationMiniInfo(
            type = contentType,
            imageUrl = thumbnail() ?: "",
            title = title(),
            channelLogoUrl = channelLogoUrl ?: "",
            genre = genre(),
            year = year(),
            parentalLevel = parentalLevel(),
            description = description(),
            startTime = startTime(),
            endTime = endTime(),
            hasRecording = isRecording()
        )
    }
}
