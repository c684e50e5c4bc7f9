/*
 * Saves a content bookmark for a user profile through the repository and returns the repository's
 * result. Any status other than in-progress, or in-progress without progress, is saved with the
 * status alone. An in-progress bookmark with progress also gets the watched position as a
 * formatted timestamp plus an optional expiration date. If no timestamp can be built, it returns
 * false without saving anything.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.millisToDate
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.repository.AgileRepository
import java.util.concurrent.TimeUnit

class ChangeBookmarkStatusUseCase(
    private val agileRepository: AgileRepository,
) : UseCase<ChangeBookmarkStatusUseCase.Params, Boolean>() {

    override suspend fun run(params: Params): Boolean {
        var watchedStartTime: String? = null
        var expirationDate: String? = null

        // For example, status IN_PROGRESS with progressMs null takes this status-only path.
        if (params.bookmarkStatus != BookmarkStatus.IN_PROGRESS || params.progressMs == null) {
            return agileRepository.addOrUpdateBookmark(
                userId = params.userId,
                profileId = params.profileId,
                contentId = params.pid,
                bookmarkStatus = params.bookmarkStatus
            )
        } else {

            // Progress alone cannot give an absolute position, so nothing is saved.
            if (params.startTimeMs == null)
                return false

            // The position is start plus progress: start 1_000_000 ms plus progress 30_000 ms
            // gives 1_030_000 ms, formatted as a second-precision string ending in a literal Z.
            watchedStartTime = (params.startTimeMs + params.progressMs).millisToDate("yyyy-MM-dd'T'HH:mm:ss'Z'")
            // A failed format aborts with false.
            if (watchedStartTime == null)
                return false

            // Expiration arrives in seconds, so it is converted to millis first: 1_700 becomes
            // 1_700_000. A failed format stores an empty string, and an absent value leaves it
            // null.
            params.expirationUnixTime?.let {
                expirationDate =
                    TimeUnit.SECONDS.toMillis(it).millisToDate("yyyy-MM-dd'T'HH:mm:ss'Z'")
                        ?: ""
            }

            return agileRepository.addOrUpdateBookmark(
                userId = params.userId,
                profileId = params.profileId,
                contentId = params.pid,
                timestamp = watchedStartTime,
                expiration = expirationDate,
                bookmarkStatus = params.bookmarkStatus
            )
        }
    }

    /**
     * The status defaults to IN_PROGRESS, so callers that give only progress and start time take
     * the timestamped path.
     */
    data class Params(
        val pid: String,
        val profileId: String,
        val progressMs: Long? = null,
        val startTimeMs: Long? = null,
        val expirationUnixTime: Long? = null,
        val userId: String,
        val bookmarkStatus: BookmarkStatus = BookmarkStatus.IN_PROGRESS
    )
}
