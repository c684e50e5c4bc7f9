/*
 * Tells whether a channel is locked by looking it up in the channel list cached in
 * PreferencesHelper, and answers false in offline mode.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.utils.concatPidPrefix

class GetChannelLockUseCase : UseCase<GetChannelLockUseCase.Params, Boolean>() {

    data class Params(
        val offlineMode: Boolean,
        val channelId: String
    )

    override suspend fun run(params: Params): Boolean {
        return if (!params.offlineMode) {
            PreferencesHelper.channelData
                .firstOrNull {
                    // Both ids pass through concatPidPrefix with the channel type before
                    // comparing; the first match decides, and no match yields false.
                    it.pid.concatPidPrefix(ContentType.CHANNEL) ==
                            params.channelId.concatPidPrefix(ContentType.CHANNEL)
                }?.isLocked ?: false
        } else {
            false
        }
    }
}
