/*
 * Builds the detail screen model for one content id, choosing a loading path from the requested
 * content type in run. Catch-up, episode, movie and series ids load related contents from
 * braveheart once, pick the main item, then attach season rows, providers, artists and media. Live
 * ids go through getLiveDetail, live series through GetSeriesEpisodesUseCase, and recordings
 * through agile, sometimes falling back to the live path. getDetailContent picks the live or
 * catch-up program and completes it through rowContentHelper, and getSeriesEpisodes adds season
 * rows on every device except Android TV.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.ContentRelations
import com.lormefen.agiletv.domain.model.DeeplinkBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.ProgramBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkDetailType
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.RelatedContentTypeEnum
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.navigation.DetailNavigationItem
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.utils.addChannelIcon
import com.lormefen.agiletv.domain.utils.addVodProviderIcon
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault
import com.lormefen.agiletv.domain.utils.groupBySeason
import com.lormefen.agiletv.domain.utils.isAgileRecordingPid
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.domain.utils.removePidPrefix
import com.lormefen.agiletv.domain.utils.removeRecordingPidPrefix
import com.lormefen.agiletv.domain.utils.sortBySubscriptionType
import com.lormefen.agiletv.utils.getParentalRatingFilter

/**
 * Use case mapping Params to a DetailNavigationItem; its four collaborators are injected as
 * read-only fields, so each run call works only with its own locals.
 */
class GetDetailUseCase(
    private val agile: AgileRepository,
    private val braveheart: BraveheartRepository,
    private val getSeriesEpisodesUseCase: GetSeriesEpisodesUseCase,
    private val rowContentHelper: RowContentHelper
) : UseCase<GetDetailUseCase.Params, DetailNavigationItem>() {

    /**
     * Keeps only the ArtistBO entries and tags each with a role from the relations' pid lists;
     * when relations or a list is null, roles are left as they were. The role is set on the same
     * objects held in contentList.
     */
    private fun getArtistList(contentList: List<NavigationRowItem>, relations: ContentRelations?): List<ArtistBO> {
        val artists = contentList.filterIsInstance<ArtistBO>()
        artists.forEach {
            if (relations?.actorPids?.any { id -> id == it.pid } == true) {
                it.role = ArtistBO.ArtistRole.Actor
            }
        }
        // This pass runs after the actor pass, so an artist whose pid is in both actorPids and
        // directorPids ends up as Director.
        artists.forEach {
            if (relations?.directorPids?.any { id -> id == it.pid } == true) {
                it.role = ArtistBO.ArtistRole.Director
            }
        }
        return artists
    }

    /**
     * Makes one braveheart request for the pid and its related items, then builds the main item
     * and episode rows by content type. Only CATCHUP, EPISODE, MOVIE and SERIES produce an item;
     * any other type gives a null item with empty rows.
     */
    private suspend fun getContentDetail(
        pid: String,
        contentType: ContentType,
        seasonText: String,
        noSeasonText: String,
        todayText: String,
        yesterdayText: String,
        includeAllSeriesEpisodes: Boolean,
        relatedContentTypeEnum: RelatedContentTypeEnum,
        isFutureContent: Boolean,
        streamingType: StreamingType,
        userId: String,
        filterForParentalRating: Boolean
    ): DetailNavigationItem {
        // Only the CATCHUP branch sets these, so every other type reports no catch-up, no
        // recording and no single media item.
        var isCatchup = false
        var isRecordable = false
        var firstMediaItem: MediaBO? = null
        val contentList = mutableListOf<NavigationRow>()
        // Only the itaas value of the filter is sent; a null filter sends null.
        val rating = getParentalRatingFilter(filterForParentalRating)?.itaas
        val contents = braveheart.getContents(pid, relatedContentTypeEnum, rating, streamingType)
        // All later lookups use this list rather than the raw response.
        val contentsWithLogo = addVodProviderIcon(contents)
        val detailContent: NavigationRowItem? =
            when (contentType) {
                ContentType.CATCHUP -> {
                    // The main item is the live or catch-up program chosen by getDetailContent. If
                    // none is found, no rows are added and both flags stay false.
                    getDetailContent(contentsWithLogo, isFutureContent).also { detailContentItem ->
                        contentList.addAll(
                            detailContentItem?.let {
                                getSeriesEpisodes(
                                    it,
                                    seasonText,
                                    todayText,
                                    yesterdayText,
                                    includeAllSeriesEpisodes,
                                    userId
                                )
                            } ?: emptyList()
                        )
                        isCatchup = detailContentItem?.hasCatchup() == true
                        isRecordable = detailContentItem?.canBeRecorded() == true
                        // Only the media whose pid equals the program's first mediaPids entry is
                        // kept; with no entry or no match, the catch-up mediaList ends up empty.
                        val mediaPid = detailContentItem?.relations()?.mediaPids?.firstOrNull()
                        firstMediaItem = contentsWithLogo.filterIsInstance<MediaBO>().firstOrNull {
                            it.pid == mediaPid
                        }
                    }
                }

                ContentType.EPISODE -> {
                    // The first episode in the response is the main item. Its copy takes genre and
                    // seriesTitle from the first SeriesBO, or empty strings when the response has
                    // no series.
                    contentsWithLogo.filterIsInstance<EpisodeBO>().firstOrNull().let { episodeBO ->
                        if (episodeBO != null) {
                            contentList.addAll(
                                getSeriesEpisodes(
                                    episodeBO,
                                    seasonText,
                                    todayText,
                                    yesterdayText,
                                    includeAllSeriesEpisodes,
                                    userId
                                )
                            )
                            contentsWithLogo.filterIsInstance<SeriesBO>().firstOrNull().let { seriesBO ->
                                episodeBO.copy(
                                    genre = seriesBO?.genre.orEmpty(),
                                    seriesTitle = seriesBO?.title.orEmpty(),
                                )
                            }
                        } else {
                            null
                        }
                    }
                }

                // Movies get no episode rows.
                ContentType.MOVIE -> {
                    contentsWithLogo.filterIsInstance<MovieBO>().firstOrNull()
                }

                // Series rows are built from the episodes in this response, not through
                // GetSeriesEpisodesUseCase, and bookmarks are loaded so groupBySeason can match
                // them to episodes.
                ContentType.SERIES -> {
                    val profileId = getProfileIdOrDefault()
                    // The two statuses are joined with the default ", " separator into the single
                    // statusIn value.
                    val statuses = listOf(BookmarkStatus.IN_PROGRESS, BookmarkStatus.COMPLETED).joinToString()
                    // At most 1000 bookmarks are requested; other item types in the response are
                    // dropped.
                    val bookmarks = agile.getBookmarks(userId, profileId, statusIn = statuses, limit = 1000).contentList
                        .filterIsInstance<BookmarkBO>()
                    val bookmarkDetails = rowContentHelper.getAgileBookmarksDetails(bookmarks, BookmarkDetailType.ONLY_VOD)
                    val episodes = contentsWithLogo.filterIsInstance<EpisodeBO>()
                    contentList.addAll(
                        episodes.groupBySeason(
                            seasonText,
                            noSeasonText,
                            bookmarkDetails.filterIsInstance<BookmarkBO>()
                        )
                    )
                    // firstEpisode is the episode whose pid equals the series' first
                    // firstEpisodePids entry, copied with the series' genre, title and provider
                    // logo. It stays null when that pid is missing or absent from the response.
                    contentsWithLogo.filterIsInstance<SeriesBO>().firstOrNull()?.let { seriesBO ->
                        val pid: String? = seriesBO.relations?.firstEpisodePids?.firstOrNull()
                        val episodeBO: EpisodeBO? = episodes.firstOrNull { it.pid == pid }?.copy(
                            genre = seriesBO.genre,
                            seriesTitle = seriesBO.title,
                            providerLogoUrl = seriesBO.providerLogoUrl
                        )
                        seriesBO.copy(firstEpisode = episodeBO)
                    }
                }

                else -> null
            }

        // Provider products depend on the item's type, so they are derived after the when has
        // chosen the item.
        val products: List<ProductProviderBO> = getProviders(detailContent, contentsWithLogo)
        return DetailNavigationItem(
            detailNavigationItem = detailContent,
            hasCatchupTV = isCatchup,
            canRecord = isRecordable,
            productProviderList = products,
            artistList = getArtistList(contentsWithLogo, getRelations(detailContent)),
            mediaList = if (contentType == ContentType.CATCHUP) {
                // Catch-up detail shows at most the one media matched above, while other types
                // list every MediaBO in the response.
                listOfNotNull(firstMediaItem)
            } else {
                contentsWithLogo.filterIsInstance<MediaBO>()
            },
            episodesRows = contentList
        )
    }

    /**
     * Picks the first program in list order: only a LiveBO for future content, otherwise a LiveBO
     * or CatchUpBO. It returns null when none is present; otherwise rowContentHelper completes the
     * program from the remaining episodes, programs and live series plus all channels.
     */
    private fun getDetailContent(contentList: List<NavigationRowItem>, isFutureContent: Boolean): NavigationRowItem? =
        run {
            val programFound = contentList.firstOrNull {
                if (isFutureContent) {
                    it is LiveBO
                } else {
                    it is LiveBO || it is CatchUpBO
                }
            }
            val contentListClean = contentList.filter {
                // The != check uses equality, not identity, so any item equal to the chosen
                // program is removed too. Channels are left out here but passed separately from
                // the full list.
                it !is ChannelBO && it != programFound
            }
            programFound?.let {
                val episodes = contentListClean.filterIsInstance<EpisodeBO>()
                val programs = contentListClean.filterIsInstance<ProgramBO>()
                val series = contentListClean.filterIsInstance<LiveSeriesBO>()
                val channels = contentList.filterIsInstance<ChannelBO>()
                rowContentHelper.completeItemDetail(
                    it,
                    episodes,
                    programs,
                    series,
                    channels
                )
            }
        }

    /**
     * Loads a live item and its related contents, then derives the flags, artists and series rows
     * from the program chosen by getDetailContent.
     */
    private suspend fun getLiveDetail(
        pid: String,
        seasonText: String,
        todayText: String,
        yesterdayText: String,
        includeAllSeriesEpisodes: Boolean,
        isFutureContent: Boolean,
        userId: String
    ): DetailNavigationItem {
        // Pids without any live prefix get the LIVE one
        val fixedPid = if (pid.startsWith(ContentType.LIVE.pid) ||
            pid.startsWith(ContentType.LIVEEPISODE.pid) ||
            pid.startsWith(ContentType.LIVEPROGRAM.pid) ||
            pid.startsWith(ContentType.LIVESERIES.pid)
        ) {
            pid
        } else {
            pid.concatPidPrefix(ContentType.LIVE)
        }
        // The filter is requested without an argument, and no streaming type is passed to
        // getContents, unlike in getContentDetail.
        val rating = getParentalRatingFilter()?.itaas
        val contentList = braveheart.getContents(fixedPid, RelatedContentTypeEnum.LIVE, rating)
        // A null result gives a null item, false flags and no rows.
        val detailContent = getDetailContent(contentList, isFutureContent)
        return DetailNavigationItem(
            detailNavigationItem = detailContent,
            hasCatchupTV = detailContent?.hasCatchup() == true,
            canRecord = detailContent?.canBeRecorded() == true,
            artistList = getArtistList(contentList, getRelations(detailContent)),
            episodesRows = detailContent?.let {
                // Rows are requested only when a program was found.
                getSeriesEpisodes(it, seasonText, todayText, yesterdayText, includeAllSeriesEpisodes, userId)
            } ?: emptyList()
        )
    }

    /**
     * Delegates to GetSeriesEpisodesUseCase with the live series pid and reuses its live series,
     * artists and rows unchanged.
     */
    private suspend fun getLiveSeriesDetail(
        pid: String,
        seasonText: String,
        todayText: String,
        yesterdayText: String,
        includeAllSeriesEpisodes: Boolean,
        userId: String
    ): DetailNavigationItem {
        val params = GetSeriesEpisodesUseCase.Params(
            pid,
            seasonText,
            todayText = todayText,
            yesterdayText = yesterdayText,
            includeAllSeriesEpisodes = includeAllSeriesEpisodes,
            userId = userId
        )
        val series = getSeriesEpisodesUseCase.run(params)
        // If the channel-icon result is not a LiveSeriesBO, the item becomes null and both flags
        // false, while artists and rows still come from the series result.
        val liveSeries = series.liveSeries?.let { addChannelIcon(it) } as? LiveSeriesBO
        return DetailNavigationItem(
            detailNavigationItem = liveSeries,
            hasCatchupTV = liveSeries?.hasCatchup == true,
            canRecord = liveSeries?.canBeRecorded() == true,
            artistList = series.artists,
            episodesRows = series.rows
        )
    }

    /**
     * Only movies, series and episodes have products, sorted by subscription type. Each product is
     * then replaced by a copy carrying the deeplink fields of the first DeeplinkBO with the same
     * title. For example, with three products and one DeeplinkBO matching the second by title,
     * only index 1 is replaced.
     */
    private fun getProviders(
        detailContent: NavigationRowItem?,
        contentList: List<NavigationRowItem>
    ): List<ProductProviderBO> {
        val catchupProducts = contentList.filterIsInstance<DeeplinkBO>()
        val products = when (detailContent) {
            is MovieBO -> detailContent.products.sortBySubscriptionType()
            is SeriesBO -> detailContent.products.sortBySubscriptionType()
            is EpisodeBO -> detailContent.products.sortBySubscriptionType()
            else -> emptyList()
        }.toMutableList()
        // Assigning by index keeps the size and sorted order of the list.
        products.forEachIndexed { index, productProviderBO ->
            val catchupProduct = catchupProducts.firstOrNull { it.title == productProviderBO.title }
            if (catchupProduct != null) {
                products[index] = productProviderBO.copy(
                    packageName = catchupProduct.packageName,
                    deepLinkUrl = catchupProduct.deepLinkUrl,
                    className = catchupProduct.className,
                    completeUrl = catchupProduct.completeUrl
                )
            }
        }
        return products
    }

    /**
     * Fetches a recording and returns either its live detail, when not yet recorded, or the
     * recording with its bookmark progress. A missing recording gives a null item.
     */
    private suspend fun getRecordingDetail(params: Params): DetailNavigationItem {
        val id = params.id
        val recordingStatus = params.recordingStatus
        // Agile recording pids are looked up by id with a null status treated as UNKNOWN; any
        // other id is treated as an emission id with its recording prefix removed.
        val recordingDetail = if (id.isAgileRecordingPid()) {
            val status = recordingStatus ?: AgileRecordingStatus.UNKNOWN
            agile.getRecordingDetailById(params.userId, id, status)
        } else {
            agile.getRecordingDetailByEmissionId(params.userId, id.removeRecordingPidPrefix())
        }
        return if (recordingDetail != null) {
            // Rows for the recording's series, empty on Android TV or when it has no series pid.
            val rows = getSeriesEpisodes(
                recordingDetail,
                params.seasonText,
                params.todayText,
                params.yesterdayText,
                params.includeAllSeriesEpisodes,
                params.userId
            )
            // Not yet recorded, so it is shown as a live program. The LIVEEPISODE prefix is
            // removed, and getLiveDetail then prefixes the id with LIVE unless it still starts
            // with one of the live prefixes.
            if (!recordingDetail.isRecorded) {
                getLiveDetail(
                    pid = recordingDetail.emissionId.removePidPrefix(ContentType.LIVEEPISODE),
                    seasonText = params.seasonText,
                    todayText = params.todayText,
                    yesterdayText = params.yesterdayText,
                    includeAllSeriesEpisodes = params.includeAllSeriesEpisodes,
                    isFutureContent = false,
                    userId = params.userId
                )
            } else {
                // Progress is taken from the matching bookmark, if any
                val profileId = getProfileIdOrDefault()
                // Unlike the series path, no status filter is sent; matching strips the recording
                // prefix on both sides so either id form compares equal.
                val response = agile.getBookmarks(params.userId, profileId = profileId, limit = 1000)
                val bookmarkDetail = response.contentList.firstOrNull {
                    it.pid.removeRecordingPidPrefix() == recordingDetail.emissionId.removeRecordingPidPrefix()
                } as? BookmarkBO
                // bookmark falls back to 0 when no match is found. duration is endTime minus
                // startTime in the same unit; for example, start 1000 and end 4600 give 3600.
                DetailNavigationItem(
                    detailNavigationItem = recordingDetail.copy(
                        bookmark = bookmarkDetail?.bookmark ?: 0L,
                        duration = recordingDetail.endTime - recordingDetail.startTime
                    ),
                    artistList = recordingDetail.cast,
                    episodesRows = rows
                )
            }
        } else {
            // Any recording lookup that yields null ends here.
            DetailNavigationItem(detailNavigationItem = null)
        }
    }

    /**
     * Reads relations by content type with a safe cast; a type whose class does not match the
     * cast, or any other type, gives null, which leaves artist roles unchanged.
     */
    private fun getRelations(detailContent: NavigationRowItem?) = when (detailContent?.contentType) {
        ContentType.CATCHUP -> (detailContent as? CatchUpBO)?.relations
        ContentType.LIVE -> (detailContent as? LiveBO)?.relations
        ContentType.LIVEPROGRAM -> (detailContent as? ProgramBO)?.relations
        ContentType.LIVESERIES -> (detailContent as? LiveSeriesBO)?.relations
        ContentType.EPISODE -> (detailContent as? EpisodeBO)?.relations
        ContentType.MOVIE -> (detailContent as? MovieBO)?.relations
        ContentType.SERIES -> (detailContent as? SeriesBO)?.relations
        else -> null
    }

    /**
     * Returns the rows from GetSeriesEpisodesUseCase for the item's seriesPid. It returns an empty
     * list on Android TV devices or when the item has no seriesPid.
     */
    private suspend fun getSeriesEpisodes(
        detailContent: NavigationRowItem,
        seasonText: String,
        todayText: String,
        yesterdayText: String,
        includeAllSeriesEpisodes: Boolean,
        userId: String
    ): List<NavigationRow> {
        val rowList = mutableListOf<NavigationRow>()
        if (isAndroidTVDevice()) {
            return rowList
        }
        detailContent.seriesPid?.let { seriesPid ->
            getSeriesEpisodesUseCase.run(
                GetSeriesEpisodesUseCase.Params(
                    seriesPid,
                    seasonText,
                    todayText = todayText,
                    yesterdayText = yesterdayText,
                    includeAllSeriesEpisodes = includeAllSeriesEpisodes,
                    userId = userId
                )
            ).also { seriesEpisodes ->
                rowList.addAll(seriesEpisodes.rows)
            }
        }
        return rowList
    }

    /**
     * Chooses the loading path from params.type; BOOKMARK splits on isRecording, PVR always loads
     * a recording, and unhandled types give a null item.
     */
    override suspend fun run(params: Params): DetailNavigationItem = when (params.type) {
        // Catch-up related contents are requested as LIVE and the others as VOD; isFutureContent
        // reaches only the catch-up path and is false for the other three types.
        ContentType.CATCHUP,
        ContentType.EPISODE,
        ContentType.MOVIE,
        ContentType.SERIES
        -> getContentDetail(
            pid = params.id,
            seasonText = params.seasonText,
            noSeasonText = params.noSeasonText,
            todayText = params.todayText,
            yesterdayText = params.yesterdayText,
            includeAllSeriesEpisodes = params.includeAllSeriesEpisodes,
            contentType = params.type,
            relatedContentTypeEnum = if (params.type == ContentType.CATCHUP) RelatedContentTypeEnum.LIVE else RelatedContentTypeEnum.VOD,
            isFutureContent = if (params.type == ContentType.CATCHUP) params.isFutureContent else false,
            streamingType = params.streamingType,
            userId = params.userId,
            filterForParentalRating = params.filterParentalRating
        )

        // Non-recording bookmarks always load as past live content, ignoring
        // params.isFutureContent.
        ContentType.BOOKMARK -> if (params.isRecording) {
            getRecordingDetail(params)
        } else {
            getLiveDetail(
                params.id,
                params.seasonText,
                params.todayText,
                params.yesterdayText,
                params.includeAllSeriesEpisodes,
                isFutureContent = false,
                userId = params.userId
            )
        }

        // These live types honour isFutureContent, so a future program can only be a LiveBO.
        ContentType.LIVE,
        ContentType.LIVEEPISODE,
        ContentType.LIVEPROGRAM
        -> getLiveDetail(
            params.id,
            params.seasonText,
            params.todayText,
            params.yesterdayText,
            params.includeAllSeriesEpisodes,
            params.isFutureContent,
            params.userId
        )

        ContentType.LIVESERIES -> getLiveSeriesDetail(
            params.id,
            params.seasonText,
            params.todayText,
            params.yesterdayText,
            params.includeAllSeriesEpisodes,
            params.userId
        )

        // PVR ignores isRecording and always takes the recording path.
        ContentType.PVR -> getRecordingDetail(params)
        else -> DetailNavigationItem(detailNavigationItem = null)
    }

    /**
     * streamingType and userId have no defaults and must be given. recordingStatus may be null,
     * which getRecordingDetail treats as UNKNOWN only for agile recording pids. The text fields
     * default to String.EMPTY.
     */
    data class Params(
        val id: String,
        val type: ContentType = ContentType.UNKNOWN,
        val isRecording: Boolean = false,
        val recordingStatus: AgileRecordingStatus? = AgileRecordingStatus.UNKNOWN,
        val filterParentalRating: Boolean = true,
        private val assetType: String? = null,
        val seasonText: String = String.EMPTY,
        val noSeasonText: String = String.EMPTY,
        val todayText: String = String.EMPTY,
        val yesterdayText: String = String.EMPTY,
        val includeAllSeriesEpisodes: Boolean = false,
        val isFutureContent: Boolean = false,
        val streamingType: StreamingType,
        val userId: String
    )
}
