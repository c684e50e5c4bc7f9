/*
 * Sends a channel's lock and favourite flags for a user and profile to
 * AgileRepository.updateChannel and returns the Boolean it reports.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.MgmtAction
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.utils.concatPidPrefix

class LockManagementUseCase(
    private val agileRepository: AgileRepository
) : UseCase<LockManagementUseCase.Params, Boolean>() {

    /**
     * Admins always write to the profile named "default" and ignore profileId. For everyone else,
     * profileId passes through and may be null. The channel id gets the CHANNEL prefix before it
     * is sent. Only MgmtAction.ADD sets isLocked to true; any other action sends false.
     */
    override suspend fun run(params: Params) =
        agileRepository.updateChannel(
            userId = params.userId,
            profileId = if (params.isAdmin) "default" else params.profileId,
            channelId = params.channelId.concatPidPrefix(ContentType.CHANNEL),
            isFavorite = params.isFavorite,
            isLocked = params.action == MgmtAction.ADD
        )

    data class Params(
        val channelId: String,
        val isFavorite: Boolean,
        val action: MgmtAction,
        val profileId: String? = null,
        val isAdmin: Boolean = false,
        val userId: String
    )
}
