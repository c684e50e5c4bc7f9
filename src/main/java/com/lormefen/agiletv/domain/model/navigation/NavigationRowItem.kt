/*
 * Abstract base for the items shown in navigation rows. Subclasses supply four abstract identity
 * values and override open hooks whose defaults mean "not this kind", empty or zero. The shared
 * logic here reads only those hooks, so its results depend on what a subclass overrides: the
 * expiry check, the expiry badge text, title composition and the next-content timer. Equality and
 * hashing use only pid, title, coverImageURL and contentType.
 */
package com.lormefen.agiletv.domain.model.navigation

import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.SPACE
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CarouselImages
import com.lormefen.agiletv.domain.model.ContentRelations
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.utils.checkEpisodePattern
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.domain.utils.isNotEmptyOrZero
import com.lormefen.agiletv.domain.utils.minutesToDays
import com.lormefen.agiletv.domain.utils.minutesToHours
import com.lormefen.agiletv.domain.utils.timeLeftInMinutes
import com.lormefen.agiletv.domain.utils.toEpochSeconds
import com.lormefen.agiletv.presentation.ui.nextcontent.model.NextContentItem
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.threeten.bp.Instant

abstract class NavigationRowItem : Parcelable, Serializable {
    abstract val pid: String
    abstract val title: String
    abstract val coverImageURL: String
    abstract val contentType: ContentType
    /**
     * This value is mutable and is left out of equals and hashCode, so changing it does not affect
     * set or map membership.
     */
    var customInfo: String? = null
    open fun isSeriesContent(): Boolean = false
    open fun isTVShowContent(): Boolean = false
    open fun isVODContent(): Boolean = false
    open fun isLiveContent(): Boolean = false

    open fun isRecordingContent(): Boolean = false
    /**
     * This is true only for a positive expiration that is not later than the current epoch second.
     * With the default of 0 the item never expires; for example, an expiration of 100 with now at
     * 200 returns true.
     */
    fun isExpired(): Boolean {
        val now = Instant.now().epochSecond
        val expirationTime = expirationUnixTime
        return expirationTime >= 1 && expirationTime <= now
    }

    open fun liveChannelPid(): String? = String.EMPTY
    open fun liveItemInfo(): NavigationRowItemLiveInfo? = null
    open val playbackContentType: ContentType get() = contentType
    open val playbackContentId: String get() = pid
    open val playbackEpisodePid: String? get() = null
    open val playbackRecordingStatus: AgileRecordingStatus? get() = null
    open val playbackMediaId: String? get() = null
    open val playbackAlternativeContentId: String? get() = null
    open fun toMosaicParams(
        row: NavigationRow = NavigationRow(),
        mNavType: NavigationType = NavigationType.NONE
    ): MosaicParams? = null

    open fun carouselImages(): CarouselImages? = null
    open fun genre(): String? = String.EMPTY
    open val keyword: String? get() = String.EMPTY
    open fun displayTime(): Long = 0L
    open fun endTime(): Long = 0L
    open fun startTime(): Long = 0L
    open fun duration(): Int = 0
    open val durationInMillis: Long get() = 0L
    open fun showTitle(): Boolean = true
    open fun contentRating(): String? = String.EMPTY
    /**
     * When pid is empty, the title serves as the tag key.
     */
    open val tagPid: String get() = if (pid.isEmpty()) title else pid
    open val additionalTagPidList: List<String>? get() = null
    open fun toBookmark(mediaItem: MediaBO?): BookmarkBO? = null
    open fun relations(): ContentRelations? = null
    open fun parentalLevel(): String? = String.EMPTY
    open val seriesPid: String? get() = null
    open val expirationUnixTime: Long get() = 0L
    open fun millisToExpire() : Long = -1L
    open fun toNextContentItem(): NextContentItem? = null
    /**
     * The remaining seconds (duration minus displayTime) are converted to milliseconds before
     * delayMs is added. For example, 3600 and 3000 with a delay of 500 give 600500. With the
     * default hooks the result is just delayMs.
     */
    fun nextContentTimer(delayMs: Long) : Long = TimeUnit.SECONDS.toMillis((duration() - displayTime()).toLong()) + delayMs

    open fun toMiniInfo() = NavigationMiniInfo(
        type = contentType,
        imageUrl = coverImageURL,
        title = title
    )
    open fun canBeRecorded() : Boolean = false
    open fun hasCatchup() : Boolean = false
    open val productsList: List<ProductProviderBO> get() = emptyList()
    /**
     * This is true only when parseExpirationTime yields a badge, which needs a positive time left
     * within the type's day limit.
     */
    open fun hasExpirationTime(): Boolean = parseExpirationTime().isNotEmpty()

    fun parseExpirationTime(): String {
        // When timeLeftInMinutes gives null, the method returns an empty badge at once.
        val minutesLeft: Long = expirationUnixTime.toEpochSeconds().timeLeftInMinutes()?.toLong() ?: return ""
        // VOD and PVR content show days up to one week, other content up to two days
        val maxMinutesForDays = if (isVODContent() || contentType == ContentType.PVR) 10080 else 2880
        return when {
            minutesLeft <= 0 -> String.EMPTY
            minutesLeft < 60 -> String.format("%dmin", minutesLeft)
            // Up to 1380 minutes the badge shows hours. One hour is added whenever the converted
            // hours times 60 falls short of the minutes left, so any partial hour counts as a
            // whole one.
            minutesLeft <= 1380 -> {
                val hours = minutesLeft.minutesToHours()
                val nearestHour = hours + if (hours * 60 < minutesLeft) 1 else 0
                String.format("%dh", nearestHour)
            }

            // Past 1380 minutes and up to the limit, days are rounded the same way: one day is
            // added when the days times 1440 fall short of the minutes left.
            minutesLeft <= maxMinutesForDays -> {
                val days = minutesLeft.minutesToDays()
                val nearestDay = days + if (days * 24 * 60 < minutesLeft) 1 else 0
                String.format("%dd", nearestDay)
            }

            else -> String.EMPTY
        }
    }

    /**
     * The series title is used when it is non-empty, otherwise the item title. On Android TV the
     * season and episode marker follows the name; elsewhere it comes first and ends with a space.
     * trimStart removes the marker's leading space, so for example the parts "Foo", "2" and "5"
     * give "T2 E5 Foo" on other devices and "Foo T2 E5" on TV.
     */
    fun parseTitle(
        seasonNumber: String? = null,
        episodeNumber: String? = null,
        seriesTitle: String? = null
    ) = buildString {
        (if (seriesTitle.isNullOrEmpty()) title else seriesTitle).run {
            if (isAndroidTVDevice()) {
                append(this)
                appendSeasonAndEpisodeNumber(this, seasonNumber, episodeNumber)
            } else {
                appendSeasonAndEpisodeNumber(this, seasonNumber, episodeNumber, true)
                append(this)
            }
        }
    }.trimStart().toString()

    private fun StringBuilder.appendSeasonAndEpisodeNumber(
        title: String?,
        seasonNumber: String? = null,
        episodeNumber: String? = null,
        appendEndSeparator: Boolean = false) {
        with(this@NavigationRowItem) {
            // The marker is added only for series content that is not a TV show, whose name fails
            // checkEpisodePattern, and where at least one number passes isNotEmptyOrZero.
            // Otherwise the builder is left unchanged.
            if (isSeriesContent() && !isTVShowContent() && !checkEpisodePattern(title.orEmpty())
                && (seasonNumber.isNotEmptyOrZero() || episodeNumber.isNotEmptyOrZero())
            ) {
                if (seasonNumber.isNotEmptyOrZero())
                    append(" T$seasonNumber")
                if (episodeNumber.isNotEmptyOrZero())
                    append(" E$episodeNumber")
                // The trailing space keeps the marker apart from the name appended after it.
                if (appendEndSeparator) append(String.SPACE)
            }
        }
    }

    /**
     * Any two NavigationRowItem instances with equal values for these four fields are equal, even
     * when they are different subclasses or differ in customInfo.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is NavigationRowItem) return false
        return this === other || pid == other.pid && title == other.title && coverImageURL == other.coverImageURL && contentType == other.contentType
    }

    /**
     * The hash combines the same four fields that equals compares, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = pid.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + coverImageURL.hashCode()
        result = 31 * result + contentType.hashCode()
        return result
    }
}
