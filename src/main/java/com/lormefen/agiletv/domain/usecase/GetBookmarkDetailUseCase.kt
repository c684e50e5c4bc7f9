/*
 * Builds a detailed bookmark from a stored one by fetching its content through RowContentHelper,
 * choosing the lookup by content type. run sends catch-up, VOD (series, movie, episode) and PVR
 * types to a private method. Each method asks the helper about a one-element list holding the
 * bookmark and keeps the first result of the model type it expects. It returns a copy of the
 * bookmark filled from that result, and null when nothing suitable is found.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.datasource.RowContentHelperUtils
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.BookmarkType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.utils.findChannelAssociated

class GetBookmarkDetailUseCase constructor(private val rowContentHelper: RowContentHelper): UseCase<GetBookmarkDetailUseCase.Params, BookmarkBO?>() {
    override suspend fun run(params: Params): BookmarkBO? {
        // Any content type not listed here, such as a live channel, falls to the else branch and
        // yields null without calling the helper.
        return when (params.contentType) {
            ContentType.CATCHUP -> getBookmarkCatchupDetail(params.bookmark, params.channels, params.allowedChannels)
            ContentType.SERIES, ContentType.MOVIE, ContentType.EPISODE -> getBookmarkVODDetail(params.bookmark)
            ContentType.PVR -> getBookmarkRecordingDetail(params.bookmark, params.channels)
            else -> null
        }
    }

    /**
     * Returns null when no CatchUpBO comes back or when the catch-up fails the availability check
     * below.
     */
    private suspend fun getBookmarkCatchupDetail(
        bookmark: BookmarkBO,
        channels: List<ChannelBO>,
        allowedChannels: String
    ): BookmarkBO? {
        // The helper may return models of other types; filterIsInstance keeps only CatchUpBO, and
        // firstOrNull turns an empty result into null.
        val catchup = rowContentHelper.getLiveDetails(listOf(bookmark)).filterIsInstance<CatchUpBO>().firstOrNull()

        return if (catchup != null) {
            val channel = channels.findChannelAssociated(catchup)
            // Duration comes from getDurationWithOffset applied to the catch-up and the channel
            // findChannelAssociated picks from channels, so the channels list passed in Params
            // affects the stored duration.
            val duration = RowContentHelperUtils.getDurationWithOffset(catchup, channel)
            // The bookmark is kept only if expirationTime is positive and either the catch-up has
            // no channel pid or allowedChannels contains it. contains is a substring test on one
            // string, so allowedChannels "ch1,ch2" accepts pid "ch2", and an expirationTime of 0
            // rejects it.
            val generateBookmark = catchup.expirationTime > 0 && (catchup.liveChannelPid.isEmpty() || allowedChannels.contains(catchup.liveChannelPid))
            if(generateBookmark) {
                // Fields not named here, including the bookmark's own progress, stay as they were;
                // the display and timing fields are replaced and type becomes CATCHUP.
                bookmark.copy(
                    title = catchup.title,
                    coverImageURL = catchup.coverImageURL,
                    bannerImageURL = catchup.bannerImageURL,
                    duration = duration,
                    type = BookmarkType.CATCHUP,
                    isSeries = catchup.isSeries,
                    episodeNumber = catchup.episodeNumber,
                    seasonNumber = catchup.seasonNumber,
                    expirationTime = catchup.expirationTime,
                    startTime = catchup.startTime,
                    endTime = catchup.endTime,
                    lifetimeId = catchup.lifetimeId,
                    isTVShow = catchup.isTVShow,
                    liveChannelPid = catchup.liveChannelPid
                )
            }else {
                null
            }
        } else {
            null
        }
    }


    /**
     * Works like the catch-up path but applies no expiration or channel check, so any PvrBO found
     * yields a PVR bookmark.
     */
    private suspend fun getBookmarkRecordingDetail(bookmark: BookmarkBO, channels: List<ChannelBO>): BookmarkBO? {
        val recording = rowContentHelper.getAgileRecordingDetails(listOf(bookmark)).filterIsInstance<PvrBO>().firstOrNull()

        return if (recording != null) {
            val channel = channels.findChannelAssociated(recording)
            val duration = RowContentHelperUtils.getDurationWithOffset(recording, channel)
            bookmark.copy(
                title = recording.title,
                coverImageURL = recording.coverImageURL,
                bannerImageURL = recording.bannerImageURL,
                duration = duration,
                type = BookmarkType.PVR,
                isSeries = recording.isSeries,
                episodeNumber = recording.episodeNumber,
                seasonNumber = recording.seasonNumber,
                expirationTime = recording.expirationTime,
                startTime = recording.startTime,
                endTime = recording.endTime,
                lifetimeId = recording.lifetimeId,
                isTVShow = recording.isTVShow,
                liveChannelPid = recording.liveChannelPid
            )
        } else {
            null
        }
    }

    /**
     * The details list can hold both the media and its parent. The first MediaBO is taken as the
     * media, and the item whose pid equals its parentContentId supplies the copied fields.
     */
    private suspend fun getBookmarkVODDetail(bookmark: BookmarkBO): BookmarkBO? {
        val detailList = rowContentHelper.getVODDetails(listOf(bookmark))
        val media = detailList.filterIsInstance<MediaBO>().firstOrNull()
        return if (media != null) {
            // When no item matches, every field below falls back to an empty string, 0, false or
            // an empty list, so a VOD bookmark is still returned, only with blank display data.
            val parentMedia = detailList.firstOrNull { media.parentContentId == it.pid }
            bookmark.copy(
                title = parentMedia?.title ?: String.EMPTY,
                coverImageURL = parentMedia?.coverImageURL ?: String.EMPTY,
                bannerImageURL = parentMedia?.coverImageURL ?: String.EMPTY,
                bookmark = bookmark.bookmark,
                duration = parentMedia?.durationInMillis ?: 0,
                type = BookmarkType.VOD,
                isSeries = parentMedia?.isSeriesContent() ?: false,
                seriesTitle = (parentMedia as? EpisodeBO)?.seriesTitle ?: String.EMPTY,
                episodeNumber = (parentMedia as? EpisodeBO)?.episodeNumber ?: String.EMPTY,
                seasonNumber = (parentMedia as? EpisodeBO)?.seasonNumber ?: String.EMPTY,
                expirationTime = parentMedia?.expirationUnixTime ?: 0,
                parentContentId = parentMedia?.pid ?: String.EMPTY,
                products = parentMedia?.productsList ?: emptyList()
            )
        } else {
            null
        }
    }

    /**
     * channels and allowedChannels default to empty lists and strings. Only the catch-up path
     * reads allowedChannels, and only the catch-up and PVR paths read channels.
     */
    data class Params(
        val bookmark: BookmarkBO,
        val contentType: ContentType,
        val channels: List<ChannelBO> = emptyList(),
        val allowedChannels: String = String.EMPTY
    )

}
