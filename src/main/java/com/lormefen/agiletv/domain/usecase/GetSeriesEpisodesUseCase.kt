/*
 * Builds a NavigationBO listing the episodes of either a VOD series or a live series, choosing the
 * path in run from the pid prefix. The VOD path loads the series, its episodes and VOD bookmarks
 * one after another and groups the episodes by season. The live path fetches live contents, then
 * bookmarks followed by recordings, in two parallel coroutines that write separate private fields.
 * It then merges catch-ups with recordings, drops copies of the same episode that expire earlier,
 * and groups the rest by season or by date, turning each item into an EpisodeBO through toEpisode.
 * The fields are overwritten on each run, and getLiveRecordings reads bookmarks, so bookmarks must
 * be loaded before it.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.datasource.RowContentHelperUtils
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkDetailType
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LiveContentType
import com.lormefen.agiletv.domain.model.enums.RelatedContentTypeEnum
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.findChannelAssociated
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault
import com.lormefen.agiletv.domain.utils.groupByDate
import com.lormefen.agiletv.domain.utils.groupBySeason
import com.lormefen.agiletv.domain.utils.removePidPrefix
import com.lormefen.agiletv.utils.getParentalRatingFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Returns the episodes of a series
 */
class GetSeriesEpisodesUseCase(
    private val agileRepository: AgileRepository,
    private val braveheart: BraveheartRepository,
    private val rowContentHelper: RowContentHelper
) : UseCase<GetSeriesEpisodesUseCase.Params, NavigationBO>() {

    /**
     * Set only on the VOD path, from the first SeriesBO returned by getSeriesEpisodes, and used
     * for the result's contentId and title.
     */
    private var series: SeriesBO? = null
    /**
     * Bookmark details resolved with ONLY_LIVE on the live path and ONLY_VOD on the VOD path;
     * getBookmarkDuration, getLiveRecordings and toEpisode all read this list.
     */
    private var bookmarks: List<NavigationRowItem> = emptyList()
    /**
     * Filled on both paths; toEpisode searches it for an episode to copy before it builds one from
     * scratch.
     */
    private var episodes: List<EpisodeBO> = emptyList()
    private var artists: List<ArtistBO> = emptyList()
    private var catchUpList: List<CatchUpBO> = emptyList()
    private var liveSchedules: List<LiveBO> = emptyList()
    private var recordings: List<PvrBO> = emptyList()

    /**
     * Its liveContentType chooses grouping by season (SERIES) or by date (anything else, null
     * included); when null, the result has an empty contentId and title.
     */
    internal var liveSeries: LiveSeriesBO? = null

    /**
     * Fetches LIVE related contents, drops expired ones and splits the rest by type into the
     * fields; inside run, catchUpList is assigned before liveSeries because lastEpisode is looked
     * up in it.
     */
    internal suspend fun getAllLiveContentsFromBraveheart(pid: String) {
        // When no parental filter is returned, null is passed on as the itaas value.
        val itaas = getParentalRatingFilter()?.itaas
        braveheart.getContents(pid, RelatedContentTypeEnum.LIVE, itaas)
            .filterNot { it.isExpired() }.run {
                artists = filterIsInstance<ArtistBO>()
                catchUpList = filterIsInstance<CatchUpBO>()
                episodes = filterIsInstance<EpisodeBO>()
                liveSchedules = filterIsInstance<LiveBO>()
                // lastEpisode becomes the catch-up whose pid equals lastEpisodePid, or null when
                // no catch-up matches.
                liveSeries = filterIsInstance<LiveSeriesBO>().firstOrNull()?.let { liveSeries ->
                    liveSeries.copy(lastEpisode = catchUpList.firstOrNull { it.pid == liveSeries.lastEpisodePid })
                }
            }
    }

    /**
     * Returns the first bookmark whose pid is contained in the catch-up's pid, otherwise the
     * catch-up itself; for example bookmark pid "123" matches catch-up pid "A123".
     */
    private fun getBookmarkDuration(catchup: CatchUpBO) =
        bookmarks.firstOrNull { catchup.pid.contains(it.pid) }?.run { this } ?: catchup

    /**
     * Loads up to 1000 in-progress or completed bookmarks for the user and current profile, then
     * resolves them into live-only detail items.
     */
    internal suspend fun getLiveBookmarks(params: Params) {
        // Joined with joinToString's default separator into the statusIn filter.
        val status = listOf(BookmarkStatus.IN_PROGRESS, BookmarkStatus.COMPLETED)
        bookmarks = agileRepository.getBookmarks(
            params.userId, getProfileIdOrDefault(), limit = 1000, statusIn = status.joinToString()
        ).run {
            rowContentHelper.getAgileBookmarksDetails(
                contentList.filterIsInstance<BookmarkBO>(),
                BookmarkDetailType.ONLY_LIVE
            )
        }
    }

    /**
     * Loads completed recordings of the series, using the pid without its LIVESERIES prefix, and
     * flattens each PvrBO's sub list; items that are not PvrBO and null sub lists are dropped by
     * mapNotNull.
     */
    internal suspend fun getLiveRecordings(params: Params) {
        val channelList = PreferencesHelper.getChannelData()
        recordings = agileRepository.getRecordingsFromSeries(
            params.userId,
            params.pid.removePidPrefix(ContentType.LIVESERIES),
            AgileRecordingStatus.COMPLETED
        ).contentList.mapNotNull { (it as? PvrBO)?.subPvrList }.flatten().onEach { recording ->
            bookmarks.firstOrNull { recording.lifetimeId == it.pid }?.also { bookmark ->
                recording.bookmark = (bookmark as? BookmarkBO)?.bookmark ?: 0L
            }
            // Duration is recomputed with the offset of the channel that findChannelAssociated
            // picks from the stored channel data.
            recording.duration = RowContentHelperUtils.getDurationWithOffset(
                recording,
                channelList.findChannelAssociated(recording)
            )
        }
    }

    /**
     * Live path: fills the fields, merges catch-ups and recordings, removes superseded copies,
     * then groups.
     */
    private suspend fun getLiveSeries(params: Params): NavigationBO {
        // Returns only after both child coroutines finish, so every field read below has been
        // filled.
        getAllLiveContents(params)

        val rowItems = mutableListOf<NavigationRowItem>().apply {
            addAll(catchUpList)
            // Only series recordings whose seriesId equals params.pid exactly as given are merged.
            recordings.filter { it.isSeries && it.seriesId == params.pid }
                .forEach { recording ->
                    // A recording replaces the catchup with its lifetimeId, otherwise it is appended
                    val indexToReplace = indexOfFirst { it.pid == recording.lifetimeId }
                    // indexOfFirst gives -1 when no catch-up matches; with catch-ups [A, B], a
                    // recording with lifetimeId B gives [A, rec], and one with lifetimeId C gives
                    // [A, B, rec].
                    if (indexToReplace > -1) {
                        set(indexToReplace, recording)
                    } else {
                        add(recording)
                    }
                }
        }.apply {
            // Removes an item when another item of the same episode expires later, so the copy
            // that expires last is kept; equal expiration times keep both.
            removeAll { recordingCompleted ->
                when {
                    // Catch-ups are pruned only for SERIES content; in a daily series every
                    // catch-up stays, because a CatchUpBO falls through to the else branch.
                    liveSeries?.liveContentType == LiveContentType.SERIES && recordingCompleted is CatchUpBO -> {
                        /**
                         * Remove the catchup if there is a catchup or recording of the same episode
                         * with a later expiration date
                         * Only applied to series grouped by season, not daily series
                         */
                        any {
                            (it is CatchUpBO
                                    && it.liveProgramPid == recordingCompleted.liveProgramPid
                                    && it.expirationTime > recordingCompleted.expirationTime)
                                    || (it is PvrBO
                                    && it.seasonNumber == recordingCompleted.seasonNumber
                                    && it.episodeNumber == recordingCompleted.episodeNumber
                                    && it.expirationTime > recordingCompleted.expirationTime)
                        }
                    }
                    // Recordings are pruned for any content type; for example a PVR of season 1
                    // episode 2 expiring at 100 is removed when a catch-up of season 1 episode 2
                    // expires at 200.
                    recordingCompleted is PvrBO -> {
                        /**
                         * Remove the PVR if the rowItems list contains a CatchUpBO or PvrBO
                         * of the same episode with a later expiration date
                         */
                        any {
                            (it is CatchUpBO
                                    && it.seasonNumber == recordingCompleted.seasonNumber
                                    && it.episodeNumber == recordingCompleted.episodeNumber
                                    && it.expirationTime > recordingCompleted.expirationTime)
                                    || (it is PvrBO
                                    && it.programId == recordingCompleted.programId
                                    && it.expirationTime > recordingCompleted.expirationTime)
                        }
                    }
                    else -> false
                }
            }
        }

        // For SERIES, scheduled live items join the same list before season grouping; for daily
        // series, schedules form separate date groups appended after the available items.
        val rowList = if (liveSeries?.liveContentType == LiveContentType.SERIES) {
            if (params.includeAllSeriesEpisodes) {
                rowItems.addAll(liveSchedules)
            }
            // Group by season because it's a series
            groupEpisodesBySeason(params, rowItems)
        } else {
            // Group by date, it's a daily series
            val groupByDate = groupEpisodesByDate(params, rowItems, true).toMutableList()
            if (params.includeAllSeriesEpisodes) {
                groupByDate.addAll(groupEpisodesByDate(params, liveSchedules, false))
            }
            groupByDate
        }

        // Missing liveSeries leaves contentId and title empty, but rows and artists are still
        // filled.
        return NavigationBO(
            contentId = liveSeries?.pid.orEmpty(),
            title = liveSeries?.title.orEmpty(),
            rows = rowList,
            liveSeries = liveSeries,
            artists = artists
        )
    }

    /**
     * VOD path: runs its calls one after another on the caller's context.
     */
    private suspend fun getSeries(params: Params): NavigationBO {
        val allContents = braveheart.getSeriesEpisodes(params.pid, isLive = false)
            .run { contentList }
        series = allContents.filterIsInstance<SeriesBO>().firstOrNull()
        episodes = allContents.filterIsInstance<EpisodeBO>()
        bookmarks = agileRepository.getBookmarks(
            params.userId, getProfileIdOrDefault(), limit = 1000, statusIn = listOf(BookmarkStatus.IN_PROGRESS, BookmarkStatus.COMPLETED).joinToString()
        ).run { rowContentHelper.getAgileBookmarksDetails(contentList.filterIsInstance<BookmarkBO>(), BookmarkDetailType.ONLY_VOD) }
        // Only BookmarkBO entries from the resolved details are passed to the season grouping.
        val items = episodes.groupBySeason(
            params.seasonText, params.noSeasonText, bookmarks.filterIsInstance<BookmarkBO>()
        )

        return NavigationBO(
            contentId = series?.pid.orEmpty(),
            title = series?.title.orEmpty(),
            series = series,
            rows = items
        )
    }

    /**
     * Returns the associated episode of the given [NavigationRowItem] if any.
     * Otherwise, creates an [EpisodeBO] using the properties of the [NavigationRowItem]
     */
    private fun NavigationRowItem.toEpisode(isProgram: Boolean): EpisodeBO {
        // A PvrBO matches an episode by pid equal to its lifetimeId or by lifetimeId listed in
        // liveSchedulePids; other items match by their own pid in liveSchedulePids. A match is
        // copied with the item's pid, otherwise a minimal EpisodeBO is built, and the item's type
        // then decides which fields overwrite the episode.
        return (episodes.firstOrNull {
            // this@toEpisode refers to the row item, not the episode being tested.
            when (this@toEpisode) {
                is PvrBO -> it.pid == lifetimeId || it.liveSchedulePids.contains(lifetimeId)
                else -> it.liveSchedulePids.contains(pid)
            }
        }?.copy(
            contentType = ContentType.LIVEEPISODE,
            pid = pid,
            isProgram = isProgram
        ) ?: EpisodeBO(
            contentType = ContentType.LIVEEPISODE,
            pid = pid,
            title = title,
            coverImageURL = coverImageURL,
            isProgram = isProgram
        )).let { episode ->
            when (this@toEpisode) {
                is BookmarkBO -> episode.copy(
                    bookmark = bookmark,
                    bookmarkStatus = status,
                    duration = duration.toInt(),
                    episodeNumber = episodeNumber,
                    expirationTime = expirationTime,
                    hasCatchup = true,
                    seasonNumber = seasonNumber,
                    startTime = catchUpList.firstOrNull { it.pid.contains(pid) }?.startTime ?: 0L,
                    coverImageURL = coverImageURL
                )
                is CatchUpBO -> episode.copy(
                    endTime = endTime,
                    episodeNumber = episodeNumber,
                    expirationTime = expirationTime,
                    hasCatchup = hasCatchup(),
                    seasonNumber = seasonNumber,
                    startTime = startTime
                )
                is LiveBO -> episode.copy(
                    coverImageURL = bannerImageURL,
                    duration = duration,
                    endTime = endTime,
                    episodeNumber = episodeNumber,
                    expirationTime = expirationTime,
                    hasCatchup = hasCatchup(),
                    seasonNumber = seasonNumber,
                    startTime = startTime
                )
                is PvrBO -> episode.copy(
                    title = episodeTitle.ifBlank { title },
                    bannerImageURL = bannerImageURL,
                    coverImageURL = coverImageURL,
                    bookmark = bookmark,
                    bookmarkStatus = bookmarkStatus,
                    duration = duration.toInt(),
                    episodeNumber = episodeNumber,
                    expirationTime = expirationTime,
                    hasCatchup = true,
                    isRecording = true,
                    emissionId = lifetimeId,
                    recordingStatus = recordingStatus,
                    seasonNumber = seasonNumber,
                    startTime = startTime
                )
                else -> episode
            }
        }
    }

    /**
     * Only a recording with a nonzero bookmark (set in getLiveRecordings) is changed: it takes the
     * duration of a bookmark matching its pid or lifetimeId, or 0 when none matches. For example,
     * bookmark 300 with a matching BookmarkBO of duration 1800 gives duration 1800.
     */
    private fun getBookmarkDuration(recording: PvrBO): PvrBO {
        if (recording.bookmark != 0L) {
            bookmarks.firstOrNull {
                recording.pid == it.pid || recording.lifetimeId == it.pid
            }?.run {
                (this as? BookmarkBO)?.run { return recording.copy(duration = duration) }
                (this as? PvrBO)?.run { return recording.copy(duration = duration) }
            }
            // A bookmarked recording without a matching BookmarkBO or PvrBO gets duration 0.
            return recording.copy(duration = 0L)
        }
        return recording
    }

    /**
     * A pid starting with the SERIES prefix takes the VOD path; every other pid, including one
     * with no prefix, takes the live path.
     */
    override suspend fun run(params: Params): NavigationBO {
        return if (params.pid.startsWith(ContentType.SERIES.pid)) {
            getSeries(params)
        } else {
            getLiveSeries(params)
        }
    }

    /**
     * Runs the Braveheart fetch and the Agile fetches in parallel on the IO dispatcher;
     * withContext waits for both, and under structured concurrency a failure in one cancels the
     * other and is rethrown.
     */
    private suspend fun getAllLiveContents(params: Params) = withContext(Dispatchers.IO) {
        launch {
            // The pid is given the LIVESERIES prefix only if it does not already start with it.
            val pid = if (params.pid.startsWith(ContentType.LIVESERIES.pid)) {
                params.pid
            } else {
                params.pid.concatPidPrefix(ContentType.LIVESERIES)
            }
            getAllLiveContentsFromBraveheart(pid)
        }
        // Bookmarks are loaded before recordings in one coroutine because getLiveRecordings
        // matches recordings against bookmarks.
        launch {
            getLiveBookmarks(params)
            getLiveRecordings(params)
        }
    }

    /**
     * Each catch-up may be replaced by its matching bookmark and each recording gets its bookmark
     * duration before conversion with isProgram true; a catch-up replaced by a BookmarkBO goes
     * through toEpisode's BookmarkBO branch.
     */
    private fun groupEpisodesByDate(params: Params, episodeList: List<NavigationRowItem>, byDescending: Boolean) = episodeList.groupByDate(params.todayText, params.yesterdayText, byDescending) {
        val rowItem = when (it) {
            is CatchUpBO -> getBookmarkDuration(it)
            is PvrBO -> getBookmarkDuration(it)
            else -> it
        }
        rowItem.toEpisode(isProgram = true)
    }

    /**
     * Same conversion as the date grouping, but episodes are marked with isProgram false.
     */
    private fun groupEpisodesBySeason(params: Params, episodeList: List<NavigationRowItem>) = episodeList.groupBySeason(params.seasonText, params.noSeasonText) {
        val rowItem = when (it) {
            is CatchUpBO -> getBookmarkDuration(it)
            is PvrBO -> getBookmarkDuration(it)
            else -> it
        }
        rowItem.toEpisode(false)
    }

    /**
     * Data class with all the input parameters of VOD represent live series
     * @param pid The id of the series or live series
     * @param seasonText The string resource to print if it's series
     * @param noSeasonText The string resource to print if it's series
     * @param todayText The string resource to print if it's daily series
     * @param yesterdayText The string resource to print if it's daily series
     * @param includeAllSeriesEpisodes Indicates if the scheduled live episodes are included too
     * @param userId The id of the user
     */
    data class Params(
        val pid: String,
        val seasonText: String = String.EMPTY,
        val noSeasonText: String = String.EMPTY,
        val todayText: String = String.EMPTY,
        val yesterdayText: String = String.EMPTY,
        val includeAllSeriesEpisodes: Boolean = false,
        val userId: String
    )
}
