/*
 * Asks AgileRepository.getNextContent for the content that follows an item, choosing the arguments
 * by the item's kind. The kinds are tried in order: catchup or VOD, then recording, then bookmark,
 * and the first match wins. Other items, or items lacking the needed id, give null with no
 * repository call.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.NextContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.AgileRepository

class GetNextContentUseCase(
    private val agileRepository: AgileRepository
) : UseCase<GetNextContentUseCase.Params, NavigationRowItem?>() {

    data class Params(
        val item: NavigationRowItem,
        val bossId: String? = null,
        val channelId: String? = null,
        val providerId: String? = null,
        val userId: String? = null
    )

    override suspend fun run(params: Params): NavigationRowItem? {
        return when {
            // Catchup is checked before VOD when picking the type, so an item that reports both is
            // queried as CATCHUP.
            params.item.hasCatchup() || params.item.isVODContent() -> {
                params.item.playbackEpisodePid?.let {
                    agileRepository.getNextContent(
                        it,
                        if (params.item.hasCatchup()) NextContentType.CATCHUP.type else NextContentType.VOD.type,
                        params.bossId,
                        null,
                        null,
                        null,
                        null,
                        params.providerId
                    )
                }
            }
            params.item.isRecordingContent() -> {
                val pvrBO = params.item as? PvrBO
                // The item must be a PvrBO with a non-empty lifetimeId; otherwise the branch
                // returns null.
                if (pvrBO?.lifetimeId?.isNotEmpty() == true) {
                    // seasonNumber is parsed with toIntOrNull, so a non-numeric value such as "S1"
                    // is sent as null, while "3" becomes 3.
                    agileRepository.getNextContent(
                        pvrBO.lifetimeId,
                        NextContentType.RECORDING.type,
                        null,
                        params.userId,
                        params.channelId,
                        pvrBO.seriesId,
                        pvrBO.seasonNumber.toIntOrNull(),
                        null
                    )
                } else null
            }
            // This branch is reached only when the item is neither catchup, VOD nor recording, so
            // a bookmark of those kinds is handled above.
            params.item is BookmarkBO -> {
                val item = params.item
                // A bookmark with no nextContentType sends an empty type string.
                agileRepository.getNextContent(
                    item.playbackContentId,
                    item.nextContentType?.type ?: "",
                    params.bossId,
                    params.userId,
                    null,
                    null,
                    null,
                    params.providerId
                )
            }
            else -> null
        }
    }
}
