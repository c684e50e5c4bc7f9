/*
 * Deletes a profile first through the Agile repository and then through the Braveheart repository
 * inside withBraveheartLogin, and returns true only when both steps report success.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.utils.withBraveheartLogin

class DelProfileUseCase(
    private val agile: AgileRepository,
    private val braveheart: BraveheartRepository
):
    UseCase<DelProfileUseCase.Params, Boolean>() {

    override suspend fun run(params: Params): Boolean {
        // If the Agile deletion fails, the method stops here and the Braveheart call is never
        // made.
        if (!agile.deleteProfile(params.userId, params.id))
            return false

        return withBraveheartLogin(braveheart, params.source) {
            braveheart.delProfile(it.getToken(), it.getId(), params.id)
        } ?: false
    }

    data class Params(
        val id: String,
        val source: String,
        val userId: String
    )
}
