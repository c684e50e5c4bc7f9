/*
 * Removes a navigation row item for a user and reports success as a Boolean. run dispatches on the
 * item type. Recordings (PvrBO) go through removeRecording, which settles the pid, mode and
 * status, sometimes from recording details fetched by emission id. It then deletes the recording
 * and, when it used a lookup, marks the matching live bookmark deleted through
 * ChangeBookmarkStatusUseCase. Any other item instead gets an unbookmark tag through the
 * Braveheart repository inside a login wrapper.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.TagType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault
import com.lormefen.agiletv.domain.utils.removePidPrefix
import com.lormefen.agiletv.domain.utils.removeRecordingPidPrefix
import com.lormefen.agiletv.utils.withBraveheartLogin

class RemoveContentUseCase(
    private val agileRepository: AgileRepository,
    private val braveheartRepository: BraveheartRepository,
    private val changeBookmarkStatusUseCase: ChangeBookmarkStatusUseCase
) : UseCase<RemoveContentUseCase.Params, Boolean>() {

    private suspend fun removeRecording(
        item: PvrBO,
        mode: AgileRecordingMode?,
        status: AgileRecordingStatus?,
        seasonNumber: String?,
        userId: String
    ): Boolean {
        // Declared var because the lookup branch may replace UNKNOWN with SINGLE.
        var resolvedMode = mode ?: AgileRecordingMode.UNKNOWN
        val resolvedPid: String
        val resolvedStatus: AgileRecordingStatus
        // Stays null on the direct branch, which later skips the bookmark step entirely.
        val emissionId: String?

        // With a pid and a known status and mode the recording is deleted directly;
        // otherwise its details are looked up by emission id first.
        if (item.pid.isNotEmpty() &&
            status != AgileRecordingStatus.UNKNOWN &&
            mode != AgileRecordingMode.UNKNOWN
        ) {
            emissionId = null
            resolvedPid = item.pid
            // A null status still passes the check above, since null is not UNKNOWN. It then
            // becomes UNKNOWN here, so status null with mode SINGLE and a pid deletes with status
            // UNKNOWN.
            resolvedStatus = status ?: AgileRecordingStatus.UNKNOWN
        } else {
            // lifetimeId is preferred over pid when present, and the recording prefix is stripped
            // from whichever is used.
            emissionId = if (item.lifetimeId.isNotEmpty()) {
                item.lifetimeId.removeRecordingPidPrefix()
            } else {
                item.pid.removeRecordingPidPrefix()
            }
            val recordingDetail = agileRepository.getRecordingDetailByEmissionId(
                userId, emissionId
            )
            // A null detail leaves the status UNKNOWN, and both pid branches below then fall back
            // to item.pid.
            resolvedStatus = recordingDetail?.recordingStatus ?: AgileRecordingStatus.UNKNOWN
            // Because of this default, the lookup branch never reaches the UNKNOWN early return
            // below.
            if (resolvedMode == AgileRecordingMode.UNKNOWN) {
                resolvedMode = AgileRecordingMode.SINGLE
            }
            // For a periodic recording, the sub-recording whose lifetimeId, without its LIVE
            // prefix, equals the emission id supplies the pid. If none matches, item.pid is used.
            resolvedPid = if (recordingDetail?.isPeriodic == true) {
                recordingDetail.subPvrList.firstOrNull {
                    it.lifetimeId.removePidPrefix(ContentType.LIVE) == emissionId
                }?.pid ?: item.pid
            } else {
                recordingDetail?.pid ?: item.pid
            }
        }

        // Only reachable when a null mode came with a known pid and status.
        if (resolvedMode == AgileRecordingMode.UNKNOWN) return false

        val deleteResult: Boolean = agileRepository.deleteRecording(
            userId, resolvedPid, seasonNumber, resolvedMode, resolvedStatus
        )
        // The bookmark is marked deleted only after a successful delete and a lookup by emission
        // id. The bookmark result is ignored, so only the delete result is returned.
        if (deleteResult && emissionId != null) {
            // The bookmark key is the bare emission id with the LIVE prefix added back.
            val bookmark = agileRepository.getBookmark(
                userId,
                getProfileIdOrDefault(),
                emissionId.concatPidPrefix(ContentType.LIVE)
            )
            if (bookmark != null) {
                markBookmarkAsDeleted(bookmark, userId)
            }
        }
        return deleteResult
    }

    /**
     * Always uses the default profile id, matching the one used for the bookmark lookup.
     */
    private suspend fun markBookmarkAsDeleted(bookmark: BookmarkBO, userId: String): Boolean {
        return changeBookmarkStatusUseCase.run(
            ChangeBookmarkStatusUseCase.Params(
                pid = bookmark.pid,
                profileId = getProfileIdOrDefault(),
                userId = userId,
                bookmarkStatus = BookmarkStatus.DELETED
            )
        )
    }

    override suspend fun run(params: Params): Boolean {
        // Stays false unless the chosen branch returns true.
        var response = false
        when (val item = params.item) {
            is PvrBO -> response = removeRecording(
                item,
                params.mode,
                params.status,
                params.seasonNumber,
                params.userId
            )
            else -> response = withBraveheartLogin(
                braveheartRepository,
                params.source
            ) {
                // Tags only the item's tagPid, using the id and token of the login result passed
                // to the block. A null result from the wrapper becomes false.
                return@withBraveheartLogin braveheartRepository.addAutoIncrementTag(
                    it.getId(),
                    it.getToken(),
                    TagType.UNBOOKMARK.tagName,
                    listOf(params.item.tagPid)
                )
            } ?: false
        }
        return response
    }

    /**
     * mode and status default to UNKNOWN, so a recording takes the lookup path unless both are
     * given. source is used only for non-recording items.
     */
    data class Params(
        val item: NavigationRowItem,
        val source: String,
        val mode: AgileRecordingMode? = AgileRecordingMode.UNKNOWN,
        val status: AgileRecordingStatus? = AgileRecordingStatus.UNKNOWN,
        val seasonNumber: String? = null,
        val userId: String
    )
}
