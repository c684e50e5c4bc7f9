/*
 * Adds or removes a channel for a user profile through AgileRepository.updateChannel and returns
 * that call's Boolean result.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.MgmtAction
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.utils.concatPidPrefix

class FavoriteChannelsManagementUseCase(private val agileRepository: AgileRepository) :
    UseCase<FavoriteChannelsManagementUseCase.Params, Boolean>() {

    override suspend fun run(params: Params): Boolean {
        // The repository gets the channel ID with the channel PID prefix added, not the raw
        // channelId.
        val pidChannelId = params.channelId.concatPidPrefix(ContentType.CHANNEL)
        return agileRepository.updateChannel(
            params.userId,
            params.profileId,
            pidChannelId,
            params.action == MgmtAction.ADD,
            params.isLocked
        )
    }

    data class Params(
        val channelId: String,
        val isLocked: Boolean,
        val action: MgmtAction,
        val profileId: String?,
        val userId: String
    )
}
