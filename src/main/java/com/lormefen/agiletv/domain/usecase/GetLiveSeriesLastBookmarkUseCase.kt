/*
 * Finds the newest bookmark among a live series' catch-up items and resolves its details. Only
 * pids starting with the live series content type pid are handled; any other pid gives null. The
 * repository's live contents under the parental filter supply the catch-up pids, which are matched
 * against the given bookmarks, and the match is sent with the content type, channels and allowed
 * channels to GetBookmarkDetailUseCase.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.RelatedContentTypeEnum
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.utils.getParentalRatingFilter

class GetLiveSeriesLastBookmarkUseCase(
    private val braveheart: BraveheartRepository,
    private val getBookmarkDetailUseCase: GetBookmarkDetailUseCase,
) :
    UseCase<GetLiveSeriesLastBookmarkUseCase.Params, BookmarkBO?>() {

    data class Params(
        val pid: String,
        val bookmarks: List<BookmarkBO>,
        val contentType: ContentType,
        val channels: List<ChannelBO>,
        val allowedChannels: String
    )

    private suspend fun getBookmarkDetail(params: Params, bookmark: BookmarkBO): BookmarkBO? =
        getBookmarkDetailUseCase.run(
            GetBookmarkDetailUseCase.Params(bookmark, params.contentType, params.channels, params.allowedChannels)
        )

    /**
     * Sorting by updated descending makes firstOrNull return the newest match; with matching
     * bookmarks updated 5 and 9, the one at 9 wins. Gives null when nothing matches.
     */
    private fun getLastBookmark(bookmarks: List<BookmarkBO>, pids: List<String>) =
        bookmarks.sortedByDescending { it.updated }.firstOrNull { it.pid in pids }

    private suspend fun getLiveSeriesLastBookmark(params: Params): BookmarkBO? {
        val contents = braveheart.getContents(
            params.pid,
            relatedContents = RelatedContentTypeEnum.LIVE,
            allowedAgeRating = getParentalRatingFilter()?.itaas
        )

        val catchups = contents.filterIsInstance<CatchUpBO>()

        return getLastBookmark(params.bookmarks, catchups.map { it.pid })
            ?.let { getBookmarkDetail(params, it) }
    }

    override suspend fun run(params: Params): BookmarkBO? {
        return when {
            params.pid.startsWith(ContentType.LIVESERIES.pid) -> getLiveSeriesLastBookmark(params)
            else -> null
        }
    }

}
