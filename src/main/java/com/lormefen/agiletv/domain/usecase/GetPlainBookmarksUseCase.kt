/*
 * Loads the user's bookmarks for the current or default profile in one repository call and returns
 * only the entries that are BookmarkBO.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault

class GetPlainBookmarksUseCase(
    private val agileRepository: AgileRepository
) : UseCase<GetPlainBookmarksUseCase.Params, List<BookmarkBO>>() {

    data class Params(
        val userId: String,
        val status: List<BookmarkStatus>? = null
    )

    override suspend fun run(params: Params): List<BookmarkBO> {
        /**
         * This is a single request capped at 1000 entries, and no further pages are requested
         * here.
         */
        val response = agileRepository.getBookmarks(
            userId = params.userId,
            profileId = getProfileIdOrDefault(),
            limit = 1000,
            statusIn = params.status?.joinToString()
        )
        /**
         * Statuses were joined with joinToString's default comma-and-space separator, and a null
         * list sends null. Entries of contentList that are not BookmarkBO are dropped without
         * notice.
         */
        return response.contentList.filterIsInstance<BookmarkBO>()
    }
}
