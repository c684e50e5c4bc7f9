/*
 * Models a catch-up program item and exposes its data through two contracts: navigation row items
 * and SchedulesWrapper. Most overrides return constructor values unchanged. Others derive values:
 * they add or strip the channel pid prefix, make catch-up availability depend on expiry, and
 * compute durations from a seconds field or from the start/end window. Premium and recording-soon
 * flags are looked up in PreferencesHelper.channelData by channel pid. Recording state is held
 * outside the constructor, is set through isRecording(Boolean) and is read back by isRecording().
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LiveContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItemLiveInfo
import com.lormefen.agiletv.domain.model.navigation.TaggeableNavigationRowItem
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.removePidPrefix
import com.lormefen.agiletv.domain.utils.toDuration
import com.lormefen.agiletv.presentation.ui.nextcontent.model.NextContentItem
import kotlinx.parcelize.Parcelize
import java.util.concurrent.TimeUnit

/**
 * As a data class with Parcelize, only primary constructor properties take part in parceling,
 * equals, hashCode and copy.
 */
@Parcelize
data class CatchUpBO(
    override val pid: String = String.EMPTY,
    override val title: String = String.EMPTY,
    override val coverImageURL: String = String.EMPTY,
    private val isFavorite: Boolean = false,
    private val isLike: Boolean = false,
    private val isRated: Boolean = false,
    val asset: AssetBO? = null,
    val bannerImageURL: String = String.EMPTY,
    private val bookmark: Long = 0,
    private val bookmarkStatus: BookmarkStatus? = null,
    private val canRecord: Boolean = false,
    private val carouselImages: CarouselImages? = null,
    private val contentRating: String = String.EMPTY,
    val channelLogoUrl: String = String.EMPTY,
    val description: String = String.EMPTY,
    private val displayTime: Long = 0,
    private val displayChannelIcon: Boolean = true,
    private val duration: Int = 0,
    val endTime: Long = 0,
    val expirationTime: Long = 0,
    val episodeTitle: String = String.EMPTY,
    val episodeNumber: String = String.EMPTY,
    private val expirationEpg: Long = 0,
    val genre: String = String.EMPTY,
    private val hasCatchup: Boolean = false,
    private val hasRecording: Boolean = false,
    val isSeries: Boolean = false,
    var isTVShow: Boolean = false,
    private val keywordId: String = String.EMPTY,
    val lifetimeId: String = String.EMPTY,
    val liveChannelPid: String = String.EMPTY,
    val liveProgramPid: String = String.EMPTY,
    val liveSeriesPid: String = String.EMPTY,
    private val liveContentType: LiveContentType = LiveContentType.UNKNOWN,
    val parentalLevel: String = String.EMPTY,
    val relations: ContentRelations? = null,
    val seasonNumber: String = String.EMPTY,
    val startTime: Long = 0,
    val year: Int = 0,
) : TaggeableNavigationRowItem(), SchedulesWrapper {

    override val contentType: ContentType = ContentType.CATCHUP

    // Duration is stored in seconds, and the schedule is treated as milliseconds. For example,
    // 1800 gives 1,800,000 ms; a duration of 0 or less falls back to endTime - startTime.
    override val durationInMillis: Long get() = if (duration > 0) TimeUnit.SECONDS.toMillis(duration.toLong()) else endTime - startTime

    // Declared in the body, so this flag is not parceled, not copied and not part of equality; it
    // starts false on every new instance.
    private var itemRecorded: Boolean = false

    override val tagPid get() = liveProgramPid
    override val seriesPid get() = liveSeriesPid
    override val keyword: String get() = keywordId

    override val expirationUnixTime get() = expirationTime

    // Always has exactly two entries, and either may be an empty string when the pid is unset.
    override val additionalTagPidList: List<String> get() = listOf(liveChannelPid, liveSeriesPid)

    // Adds the channel prefix to each cached channel pid and compares it with liveChannelPid as
    // stored; the first match decides, and no match, including an empty cache, yields false.
    fun isPremium() = PreferencesHelper.channelData
        .find { it.pid.concatPidPrefix(ContentType.CHANNEL)  == liveChannelPid }
        ?.isPremium() ?: false

    override fun canBeRecorded() = canRecord

    override fun carouselImages() = carouselImages

    override fun contentRating() = contentRating

    override fun description() = description

    override fun displayTime() = displayTime

    override fun duration() = duration

    override fun endTime() = endTime

    override fun genre() = genre

    // Delegates to hasCatchup(), so an expired item is never reported as catch-up.
    override fun isCatchup() = hasCatchup()

    override fun isFavorite() = isFavorite

    override fun isLike() = isLike

    // Both supertypes supply isLive, so the SchedulesWrapper implementation is chosen explicitly.
    override fun isLive() = super<SchedulesWrapper>.isLive()

    override fun isLiveContent() = true

    override fun isRated() = isRated

    override fun isSeriesContent() = isSeries

    override fun isTVShowContent() = isTVShow

    // Returns the channel pid with the prefix added, while parentChannelPid() below returns it
    // with the prefix removed.
    override fun liveChannelPid() = liveChannelPid.concatPidPrefix(ContentType.CHANNEL)

    override fun parentalLevel() = parentalLevel

    override fun parentChannelPid() = liveChannelPid.removePidPrefix(ContentType.CHANNEL)

    override fun pid() = pid

    override fun relations() = relations

    override fun startTime() = startTime

    override fun thumbnail() = coverImageURL

    override fun title() = title

    override fun year() = year

    // Shown in minutes: the duration is in seconds, and without one the scheduled length is used.
    private fun parseDuration() =
        (if (duration == 0) ((endTime - startTime) / 60_000).toInt() else TimeUnit.SECONDS.toMinutes(duration.toLong()).toInt()).toDuration()

    // With a media item, this builds a VOD bookmark on that item's pid starting at 0. Without one,
    // it builds a catch-up bookmark on this pid whose position is startTime.
    override fun toBookmark(mediaItem: MediaBO?) =
        BookmarkBO(
            pid = mediaItem?.pid ?: pid,
            type = if(mediaItem == null) BookmarkType.CATCHUP else BookmarkType.VOD,
            bookmark = if (mediaItem == null) startTime else 0
        )

    override fun toMiniInfo(type: ContentType, label: String?) = super<SchedulesWrapper>.toMiniInfo(type, label)

    override fun isRecording() = itemRecorded

    // Uses the same channel lookup as isPremium, defaulting to false when no channel matches.
    override fun isRecordingEnabledSoon() = PreferencesHelper.channelData
        .find { it.pid.concatPidPrefix(ContentType.CHANNEL) == liveChannelPid }
        ?.recordingEnabledSoon ?: false

    // True only when the catch-up flag is set and isExpired() returns false.
    override fun hasCatchup() = hasCatchup && !isExpired()

    override val playbackEpisodePid: String?
        get() = when (liveContentType) {
            // Only series and TV show items play with their own pid as the episode; every other
            // type gives null.
            LiveContentType.SERIES,
            LiveContentType.TV_SHOW -> pid
            else -> null
        }

    // Can only clear the flag, never set it. A mixed row forces false, and an item that is already
    // false stays false.
    fun setIsTVShow(mixedRow: Boolean) {
        isTVShow = isTVShow && !mixedRow
    }

    override fun liveItemInfo() = NavigationRowItemLiveInfo(
        liveChannelPid = liveChannelPid,
        liveContentType = liveContentType,
        liveProgramPid = liveProgramPid,
        liveSeriesPid = liveSeriesPid,
    )

    // Converts seconds to minutes with no schedule fallback, unlike parseDuration. For example,
    // 5400 s becomes 90, and a zero duration gives 0.
    override fun toNextContentItem(): NextContentItem {
        return NextContentItem(
            pid = pid,
            contentType = contentType,
            coverImageUrl = coverImageURL,
            title = title,
            subtitle = episodeTitle,
            genre = genre(),
            parentalLevel = parentalLevel(),
            duration = TimeUnit.SECONDS.toMinutes(duration().toLong()).toInt().toDuration(),
            contentRating = contentRating,
            episodeNumber = episodeNumber,
            seasonNumber = seasonNumber
        )
    }

    // Stores the flag that isRecording() returns; the flag is lost when the item is parceled or
    // copied.
    override fun isRecording(value: Boolean) {
        itemRecorded = value
    }

    // Uses the banner image rather than the cover. The title is built from the season and episode
    // numbers. The duration comes from parseDuration, so the schedule is used when no duration is
    // set, and hasCatchup is checked against expiry.
    override fun toMiniInfo() =
        NavigationMiniInfo(
            type = contentType,
            imageUrl = bannerImageURL,
            title = parseTitle(seasonNumber, episodeNumber),
            carouselImages = carouselImages,
            genre = genre,
            year = year,
            parentalLevel = parentalLevel,
            description = description,
            isSeries = isSeries,
            expirationTime = parseExpirationTime(),
            channelLogoUrl = channelLogoUrl,
            contentRating = contentRating,
            duration = parseDuration(),
            startTime = startTime,
            endTime = endTime,
            bookmark = bookmark,
            hasRecording = hasRecording,
            hasCatchup = hasCatchup(),
            subtitle = episodeTitle,
            isTVShow = isTVShow
        )
}
