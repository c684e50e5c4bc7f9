/*
 * Domain-layer extension helpers cover content-id prefixes, date parsing and time-unit conversion,
 * lookups in recording lists, grouping of navigation items into rows, product ordering and
 * rewriting of a URL channel filter. The lookups compare ids after removePidPrefix strips the type
 * prefix. groupBySeason ranks seasons with isValidSeason and toIntOrMax.
 * updateEpisodesRecordingState combines the three recording finders. The functions keep no state
 * of their own; isOfflineMode only reads the flag held in AgileApplication.applicationState.
 */
package com.lormefen.agiletv.domain.utils

import androidx.lifecycle.ViewModel

import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.commons.utils.AgileDateFormatter
import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.GsonHolder
import com.lormefen.agiletv.commons.utils.HYPHEN
import com.lormefen.agiletv.commons.utils.UNDERSCORE
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SectionBO
import com.lormefen.agiletv.domain.model.SubscriptionStatusBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.SectionRedirection
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.TemporalUnit

import timber.log.Timber

/**
 * Only the first character changes, and only when it is lowercase. Char.titlecase returns a
 * String, so that part can be longer than one character. With a null locale the default locale is
 * used. "abc" becomes "Abc", "Abc" is returned as written, and an empty string stays empty.
 */
fun String.capitalize(locale: Locale?) = if (isNotEmpty()) {
    StringBuilder().apply {
        append(this@capitalize[0]
            .takeIf { it.isLowerCase() }
            ?.titlecase(locale ?: Locale.getDefault())
            ?: this@capitalize[0].toString()
        )
        append(this@capitalize.substring(1))
    }.toString()
} else {
    this@capitalize
}

/**
 * The type prefix is added unless the string already starts with it. An empty string stays empty
 * rather than becoming a bare prefix.
 */
fun String.concatPidPrefix(type: ContentType) =
    if (!this.startsWith(type.pid) && isNotEmpty()) {
        "${type.pid}$this"
    } else {
        this
    }

/**
 * Null or blank input and any parse failure all give 0, so callers cannot tell a failure apart
 * from epoch zero.
 */
fun String?.dateToMillis(pattern: String): Long {
    if (isNullOrBlank()) return 0L
    return parseDateToZonedDateTime(pattern)?.toInstant()?.toEpochMilli() ?: 0L
}

private fun String.parseDateToZonedDateTime(pattern: String): ZonedDateTime? {
    // A trailing "DST" is matched as a literal so the formatter consumes it. The zone choice below
    // still tests the original pattern, so the listed patterns keep mapping to UTC when the suffix
    // is present.
    val dateFormat = if (this.endsWith("DST")) "$pattern 'DST'" else pattern
    return try {
        // The five listed patterns are read as UTC and any other pattern is read in the device
        // zone. LocalDateTime.parse needs both date and time fields, so a date-only pattern throws
        // and ends in the catch.
        LocalDateTime
            .parse(this, DateTimeFormatter.ofPattern(dateFormat, Locale.getDefault()))
            .atZone(
                when (pattern) {
                    "yyyy-MM-dd'T'HH:mm:ss'Z'",
                    "yyyyMMddHHmmss",
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "yyyyMMdd'T'HHmmss'Z'" -> ZoneOffset.UTC
                    else -> ZoneId.systemDefault()
                }
            )
    } catch (ex: Exception) {
        // The error is logged and null is returned, which dateToMillis turns into 0.
        Timber.e(ex, "Error parsing date $this with pattern $dateFormat")
        null
    }
}

/**
 * The receiver is epoch milliseconds, but the result is epoch seconds. For example, 90_500 ms
 * truncated to MINUTES gives 60. Instant.truncatedTo accepts units up to DAYS; larger units throw.
 */
fun Long.truncatedTo(unit: TemporalUnit) = Instant.ofEpochMilli(this)
    .truncatedTo(unit)
    .epochSecond

/**
 * Items are kept only when no entry of detailContent has the same pid. Every pair is compared, so
 * the cost grows with the product of both sizes.
 */
fun <T : NavigationRowItem> List<T>.filterProcessedContent(detailContent: List<NavigationRowItem>) =
    filter { bookmark ->
        detailContent.none { it.pid == bookmark.pid }
    }

/**
 * Only BookmarkBO entries are searched, and the bookmark value of the first match is returned, or
 * null.
 */
fun List<NavigationRowItem>.findBookmarkProgress(
    isLive: Boolean,
    resourceId: String,
) =
    filterIsInstance<BookmarkBO>().find {
        // For live content the resource id loses its LIVE prefix. It then matches a bookmark pid
        // stored either with or without that prefix.
        if (isLive) {
            (it.pid == resourceId.removePidPrefix(ContentType.LIVE))
                    || (it.pid.removePidPrefix(ContentType.LIVE) == resourceId.removePidPrefix(
                ContentType.LIVE
            ))
        } else {
            // Non-live content needs an exact pid match.
            it.pid == resourceId
        }
    }?.bookmark

/**
 * Returns the first single, non-periodic recording of the series, or null.
 */
fun List<PvrBO>.findEpisodeInRecordings(liveSeriesPid: String) =
    this.firstOrNull { it.seriesId == liveSeriesPid && !it.isPeriodic }

/**
 * The item's live channel pid loses its CHANNEL prefix. It is then matched against the stripped
 * channel pid or against the channel's metadataId. When the item has no live channel pid, both
 * sides compare against null.
 */
fun List<ChannelBO>.findChannelAssociated(item: NavigationRowItem) =
    this.find { channelBO ->
        channelBO.pid().removePidPrefix(ContentType.CHANNEL) == item.liveChannelPid()?.removePidPrefix(ContentType.CHANNEL)
                || channelBO.metadataId() == item.liveChannelPid()?.removePidPrefix(ContentType.CHANNEL)
    }

/**
 * Only periodic recordings in SEASON mode match; the first one is returned.
 */
fun List<PvrBO>.findSeasonInRecordings(liveSeriesPid: String) =
    this.firstOrNull { it.seriesId == liveSeriesPid && it.isPeriodic && it.recordingMode == AgileRecordingMode.SEASON }

/**
 * An empty result becomes null, so callers chain with ?. instead of checking for emptiness.
 */
fun List<PvrBO>.findSeriesInRecordings(liveSeriesPid: String) =
    this.filter { it.seriesId == liveSeriesPid && it.isPeriodic && it.recordingMode == AgileRecordingMode.SERIES }
        .takeIf { it.isNotEmpty()}

/**
 * A season recording matches when any of its sub-recordings has a pid containing the live pid
 * without its LIVE prefix. This is a substring test, not equality.
 */
fun List<PvrBO>.findThisSeasonInRecordings(liveSeriesPid: String, livePid: String) =
    this.firstOrNull { it.seriesId == liveSeriesPid && it.isPeriodic &&
            it.recordingMode == AgileRecordingMode.SEASON &&
            it.subPvrList.any { pvr -> pvr.pid.contains(livePid.removePidPrefix(ContentType.LIVE)) } }

/**
 * An empty emission id never matches, even against a recording whose lifetimeId is empty.
 */
fun List<PvrBO>.findThisEpisodeInRecordings(emissionId: String) =
    this.find { emissionId.isNotEmpty() && it.lifetimeId == emissionId && !it.isPeriodic }

/**
 * programId is compared with the LIVE-stripped pid. lifetimeId is compared with the raw pid, and
 * only for non-periodic recordings.
 */
fun List<PvrBO>.findRecordingByPid(pidToFind: String) =
    this.firstOrNull { it.programId == pidToFind.removePidPrefix(ContentType.LIVE) ||
            (it.lifetimeId == pidToFind && !it.isPeriodic) }

/**
 * The tag comes from getLanguageTag, so supportedLanguages must use the same separator. An
 * unsupported tag falls back to the first supported entry, and an empty array gives "".
 */
fun Locale.getAppLanguageTag(supportedLanguages: Array<String>): String {
    val languageTag = this.getLanguageTag().takeIf { supportedLanguages.contains(it) }
    return languageTag ?: supportedLanguages.firstOrNull() ?: ""
}

/**
 * Only PVR content has a special emission id: pid for LiveBO and lifetimeId for PvrBO. Every other
 * case returns defaultId.
 */
fun NavigationRowItem.getEmissionId(itemContentType: ContentType, defaultId: String) =
    if (itemContentType == ContentType.PVR) {
        if (this is LiveBO) this.pid
        else if (this is PvrBO) this.lifetimeId
        else defaultId
    } else defaultId

/**
 * String.HYPHEN in the standard tag is replaced by String.UNDERSCORE.
 */
fun Locale.getLanguageTag() = this.toLanguageTag().replace(String.HYPHEN,
    String.UNDERSCORE
)

/**
 * Only catch-up, live and PVR items are kept. They are sorted by end time and grouped under a
 * label from their end date: today, yesterday or a formatted date. groupBy keeps the first-seen
 * order of keys, so byDescending sets the row order. Row indexes follow that order.
 */
fun List<NavigationRowItem>.groupByDate(todayText: String, yesterdayText: String, byDescending: Boolean, processItem: (NavigationRowItem) -> NavigationRowItem): List<NavigationRow> {
    val today = todayText
    val yesterday = yesterdayText
    // Today's date is read once, so every item is labelled against the same day.
    val currentDate = LocalDate.now(ZoneId.systemDefault())

    return this.filter {
        it is CatchUpBO || it is LiveBO || it is PvrBO
    }.let { items ->
        when (byDescending) {
            true -> items.sortedByDescending {
                return@sortedByDescending it.endTime()
            }
            else -> items.sortedBy {
                return@sortedBy it.endTime()
            }
        }
    }.groupBy { item ->
        val itemDate = try {
            val endTime = item.endTime()
            // A non-positive end time gives a null label, and that item is dropped by filterKeys
            // below.
            if (endTime > 0) {
                LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(endTime),
                    ZoneId.systemDefault()
                )
            } else {
                null
            }
        } catch (exception: Exception) {
            Timber.e(exception)
            null
        }
        when {
            itemDate == null -> null
            // These labels compare the full date. The end time is converted in the system zone,
            // like currentDate.
            itemDate.toLocalDate() == currentDate -> today

            itemDate.toLocalDate() == currentDate.minusDays(1) -> yesterday
            else -> AgileDateFormatter.date(
                itemDate
            ).format()
        }
    }.filterKeys { it != null }
        .toList()
        .mapIndexed { index, entrySet ->
            @Suppress("UNCHECKED_CAST")
            NavigationRow(
                contentId = entrySet.first ?: "",
                index = index,
                title = entrySet.first as String,
                items = entrySet.second.sortedBy {
                    // Inside each row the items are sorted ascending by end time, whatever
                    // byDescending says.
                    when (it) {
                        is CatchUpBO -> it.endTime
                        is LiveBO -> it.endTime
                        is PvrBO -> it.endTime
                        else -> null
                    }
                }
                    .map {
                        // processItem runs after sorting, once for each item that ends up in a
                        // row.
                        processItem(it)
                    },
                rowType = RowType.CHILD_LIST
            )
        }
}

/**
 * Each item takes the first bookmark whose parentContentId equals its pid, copying its bookmark,
 * status and duration. Items with no bookmark, or that are not EpisodeBO, pass through unchanged.
 */
fun List<EpisodeBO>.groupBySeason(seasonText: String, noSeasonText: String, bookmarks: List<BookmarkBO>) = groupBySeason(seasonText, noSeasonText) {
    val currentItem = bookmarks.find { bookmarkItem->
        bookmarkItem.parentContentId == it.pid
    }
    currentItem?.let { bookmarkBO ->
        (it as? EpisodeBO)?.copy(bookmark = bookmarkBO.bookmark, bookmarkStatus = bookmarkBO.status, duration = bookmarkBO.duration.toInt())
    } ?:it
}

/**
 * The group key is the season string when it is all digits, otherwise null. Groups are sorted
 * numerically and the null group sorts last. For example, seasons "10", "2" and "" become rows
 * "2", "10" and noSeasonText. "03" and "3" stay separate rows.
 */
fun List<NavigationRowItem>.groupBySeason(seasonText: String, noSeasonText: String, processItem: (NavigationRowItem) -> NavigationRowItem) =
    this.filter {
        it is CatchUpBO || it is LiveBO || it is EpisodeBO || it is PvrBO
    }
        .groupBy { item ->
            when (item) {
                is CatchUpBO -> item.seasonNumber.isValidSeason()
                is LiveBO -> item.seasonNumber.isValidSeason()
                is PvrBO -> item.seasonNumber.isValidSeason()
                is EpisodeBO -> item.seasonNumber.isValidSeason()
                else -> null
            }
        }
        .toList()
        .sortedBy { it.first?.toIntOrMax() ?: Int.MAX_VALUE }
        .mapIndexed { index, entrySet ->
            val seasonTitle= if (entrySet.first.isNullOrEmpty()) noSeasonText else "$seasonText ${entrySet.first}"
                // contentId holds the season string, or "" for the no-season row.
                NavigationRow(
                contentId = entrySet.first ?: "",
                index = index,
                title = seasonTitle,
                items = entrySet.second.sortedBy {
                    // Episodes are ordered by their numeric episode number, and non-numeric
                    // numbers go last.
                    when (it) {
                        is CatchUpBO -> it.episodeNumber.toIntOrMax()
                        is LiveBO -> it.episodeNumber.toIntOrMax()
                        is EpisodeBO -> it.episodeNumber.toIntOrMax()
                        is PvrBO -> it.episodeNumber.toIntOrMax()
                        else -> Int.MAX_VALUE
                    }
                }
                    .map { processItem(it) },
                rowType = RowType.CHILD_LIST
            )
        }.toList()

/**
 * A value of exactly "0" counts as absent; "00" does not.
 */
fun String?.isNotEmptyOrZero() = !this.isNullOrEmpty() && this != "0"

/**
 * The pid must start with "CXTV" and contain the pid of any one of the three recording modes.
 */
fun String.isAgileRecordingPid(): Boolean =
    this.startsWith("CXTV") && (this.contains(AgileRecordingMode.SINGLE.pid) || this.contains(AgileRecordingMode.SEASON.pid) || this.contains(AgileRecordingMode.SERIES.pid))

fun String.isLiveSeriesPid(): Boolean =
    this.startsWith(ContentType.LIVESERIES.pid)

/**
 * The receiver is not read. The value comes from the shared application state.
 */
fun ViewModel.isOfflineMode() =
    AgileApplication.applicationState.isOfflineModeEnabled

/**
 * The string itself is returned when it is non-empty and every character is a digit; otherwise
 * null.
 */
fun String.isValidSeason(): String? {
    return this.takeIf { it.isNotEmpty() && it.all { char -> char.isDigit() } }
}

/**
 * Each row keeps only its EpisodeBO items. An episode is marked as recording when the series has a
 * series recording, or a season recording covers the episode, or a single recording's lifetimeId
 * equals the episode pid.
 */
fun List<NavigationRow>.updateEpisodesRecordingState(liveSeriesPid: String, recordings: List<PvrBO>): List<NavigationRow> =
    map { navigationRow ->
        navigationRow.copy(
            items = navigationRow.items.filterIsInstance<EpisodeBO>().map { episode ->
                episode.copy(
                    isRecording = recordings.findSeriesInRecordings(liveSeriesPid)?.firstOrNull() != null ||
                            recordings.findThisSeasonInRecordings(liveSeriesPid, episode.pid) != null ||
                            recordings.findThisEpisodeInRecordings(episode.pid) != null,
                )
            }
        )
    }

/**
 * Products are ordered AVOD, SubsSVOD, SVOD, TVOD, each by ascending price, and other types are
 * dropped. Free products keep one entry per provider, so an AVOD beats a SubsSVOD. Premium
 * products keep the cheapest entry per provider and type. For example, one provider with SVOD 5,
 * SVOD 3 and TVOD 2 yields SVOD 3 and TVOD 2.
 */
fun List<ProductProviderBO>.sortBySubscriptionType(): List<ProductProviderBO> {
    val avodList = this.filter { it.subscriptionType == SubscriptionType.AVOD }.sortedBy { it.price }
    val subSvodList = this.filter { it.subscriptionType == SubscriptionType.SubsSVOD }.sortedBy { it.price }
    val svodList = this.filter { it.subscriptionType == SubscriptionType.SVOD }.sortedBy { it.price }
    val tvodList = this.filter { it.subscriptionType == SubscriptionType.TVOD }.sortedBy { it.price }
    val freeProductsFiltered = (avodList + subSvodList).distinctBy { it.providerId }
    val premiumProductsFiltered = (svodList + tvodList).distinctBy { it.providerId to it.subscriptionType }
    return freeProductsFiltered + premiumProductsFiltered
}

/**
 * A limit between 1 and size truncates the list. Any other limit keeps the whole list. The
 * section, when given, is always appended last. With size 5, limit 3 and a section, the result has
 * 4 entries.
 */
fun List<NavigationRowItem>.subList(limit: Int, section: SectionBO?): List<NavigationRowItem> =
    if (limit in 1..size) {
        section?.let { sectionBO ->
            this.subList(0, limit).toMutableList().apply {
                add(sectionBO as NavigationRowItem)
            }
        } ?: this.subList(0, limit)
    } else {
        section?.let {
            this.toMutableList().apply {
                add(it as NavigationRowItem)
            }
        } ?: this
    }

/**
 * The receiver is epoch milliseconds, formatted in the default locale and zone. A new formatter is
 * built on each call.
 */
fun Long.toDate(pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))

/**
 * The receiver is an epoch-second instant, and null or non-positive values give null. TimeUnit
 * truncates toward zero, so 150 s ahead gives 2 and 90 s past gives -1.
 */
fun Long?.timeLeftInMinutes(): Long? =
    this?.let {
        (if (it > 0) it
        else null)?.let { seconds ->
            val currentSeconds = Instant.now().epochSecond
            (seconds - currentSeconds).secondsToMinutes()
        }
    }

/**
 * The receiver is a number of minutes. 60 gives "1h", 135 gives "2h 15min", 45 gives "45min", and
 * zero or negative values give String.EMPTY.
 */
fun Int.toDuration(): String =
    when {
        this > 59 -> {
            val minutes = this % 60
            if (minutes == 0) {
                "%dh".format(this / 60)
            } else {
                "%dh %dmin".format(this / 60, minutes)
            }
        }
        this > 0 -> "%dmin".format(this)
        else -> String.EMPTY
    }

/**
 * Empty or non-digit strings map to Int.MAX_VALUE, which pushes them last in the numeric sorts
 * above.
 */
fun String.toIntOrMax() = if (this.isNotEmpty() && this.all { it.isDigit() })
    this.toInt()
else
    Int.MAX_VALUE

/**
 * Each item's JSON is mapped to its concrete class name so its type can be restored later. Items
 * with identical JSON collapse into one entry.
 */
fun List<NavigationRowItem>.toJson() =
    GsonHolder.gson.toJson(map { GsonHolder.gson.toJson(it) to it::class.java.name }.toMap())

/**
 * A value below the current millisecond count is taken as seconds already and returned as is.
 * Larger values are converted from milliseconds.
 */
fun Long.toEpochSeconds() =
    if (this < System.currentTimeMillis())
        this
    else
        millisToSeconds()

/**
 * Redirections not listed map to NONE.
 */
fun SectionRedirection.toNavigationSection(): NavigationType =
    when (this) {
        SectionRedirection.HOME -> NavigationType.HOME
        SectionRedirection.MOVIES -> NavigationType.MOVIES
        SectionRedirection.SERIES -> NavigationType.SERIES
        SectionRedirection.DOCUMENTARIES -> NavigationType.DOCUMENTARY
        SectionRedirection.APPS_GAMES -> NavigationType.APPS_AND_GAMES
        SectionRedirection.KIDS -> NavigationType.KIDS
        SectionRedirection.MORE -> NavigationType.MORE
        SectionRedirection.ON_DEMAND_CATCHUP -> NavigationType.CATCHUP
        SectionRedirection.MY_TV -> NavigationType.MY_TV
        else -> NavigationType.NONE
    }

/**
 * Only the two logo fields change; all other status fields are copied as they are.
 */
fun SubscriptionStatusBO.addProviderData(provider: ProviderBO) = copy(logo = provider.subscriptionWhiteLogoImage, subscribedLogo = provider.subscriptionSelectedImage)

/**
 * All whitespace is removed before lowercasing, so "La 1 HD" becomes "la1hd".
 */
fun String.parseDttName() = this.replace("\\s".toRegex(), String.EMPTY).lowercase()

/**
 * The string is returned unchanged when it lacks the prefix.
 */
fun String.removePidPrefix(type: ContentType): String = removePrefix(type.pid)

fun String.removeAgilePidPrefix(type: AgileRecordingMode): String = removePrefix(type.pid)

/**
 * Each prefix is removed at most once, in the order written. A prefix that only becomes leading
 * after a later removal stays in place.
 */
fun String.removeRecordingPidPrefix(): String =
    this
        .removePidPrefix(ContentType.LIVE)
        .removePidPrefix(ContentType.CHANNEL)
        .removePidPrefix(ContentType.LIVEEPISODE)
        .removePidPrefix(ContentType.LIVEPROGRAM)
        .removeAgilePidPrefix(AgileRecordingMode.SINGLE)
        .removeAgilePidPrefix(AgileRecordingMode.SEASON)
        .removeAgilePidPrefix(AgileRecordingMode.SERIES)

fun String.removeWidevineSubString() = "_${StreamingType.WIDEVINE.value}_".toRegex(RegexOption.IGNORE_CASE).let { widevineRegex ->
    if (widevineRegex.containsMatchIn(this)) {
        // Every case-insensitive match of the token is removed first, and then the first
        // remaining underscore.
        widevineRegex.replace(this, String.EMPTY).replaceFirst(String.UNDERSCORE, String.EMPTY)
    } else {
        this
    }
}

/**
 * Restricts the 'includeOnlyChannels' filter of the url to the channels of the user
 *
 * [includeOnlyChannels] when provided, the first user channel containing each of its pids is appended to the url.
 * If not provided (null or else []) the channels filter will try to parse the one already existing in url
 *
 * [userChannels] comma separated pids of the user channels that will be substituted in 'includeOnlyChannels'
 */
fun String.replaceUserIncludeOnlyChannels(userChannels: String?, includeOnlyChannels: List<String>?): String {
    var url = this

    if (!includeOnlyChannels.isNullOrEmpty()) {
        val list: MutableList<String> = mutableListOf()
        // Each short pid takes the first user channel whose pid contains it as a substring. Short
        // pids with no match add nothing.
        mutableListOf(*includeOnlyChannels.toTypedArray()).forEach { shortPid ->
            userChannels?.split(String.COMMA)?.find { channelPid ->
                channelPid.contains(shortPid)
            }?.let { userChannel ->
                list.add(userChannel)
            }
        }
        // The new parameter is appended after "&", and any includeOnlyChannels already in the URL
        // is left in place.
        url = if (list.isNotEmpty()) {
            "$this&includeOnlyChannels=${list.joinToString(String.COMMA)}"
        } else {
            this
        }
    } else {
        // Extract last part of the url
        val lastPart = url.substringAfter("includeOnlyChannels=")

        // If we found the channels already then substitute inline the pids
        if (lastPart != url) {
            val list: MutableList<String> = mutableListOf()

            // Here a user channel must equal the short pid exactly, unlike the substring match
            // above.
            val channelsPart = lastPart.substringBefore("&")
            channelsPart.split(String.COMMA).map { shortPid ->
                userChannels?.split(String.COMMA)?.find { channelPid ->
                    shortPid == channelPid
                }?.let { userChannel ->
                    list.add(userChannel)
                }
            }
            // channelsPart is the value of the first "includeOnlyChannels=", up to the next
            // parameter. Only that value is swapped, and with no match the value becomes empty.
            url = url.replaceFirst("includeOnlyChannels=$channelsPart", "includeOnlyChannels=${list.joinToString(String.COMMA)}")
        }
    }

    return url
}

/**
 * These TimeUnit conversions truncate toward zero and saturate at the Long limits instead of
 * overflowing.
 */
fun Long.millisToSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(this)

fun Long.secondsToMillis(): Long = TimeUnit.SECONDS.toMillis(this)

fun Long.secondsToMinutes(): Long = TimeUnit.SECONDS.toMinutes(this)

fun Long.minutesToDays(): Long = TimeUnit.MINUTES.toDays(this)

fun Long.minutesToHours(): Long = TimeUnit.MINUTES.toHours(this)
