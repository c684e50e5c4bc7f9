/*
 * Updates a profile in two places: first through the agile repository, then, only if that
 * succeeds, through a Braveheart login that adds or updates the same profile. The result is true
 * only when both steps report success.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.enums.ProfileIcon
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.utils.withBraveheartLogin

class ModifyProfileUseCase(private val agile: AgileRepository, private val braveheart: BraveheartRepository) : UseCase<ModifyProfileUseCase.Params, Boolean>() {

    override suspend fun run(params: Params): Boolean =
            with(agile) {
                // Agile receives the icon value as a string but Braveheart gets the raw value, and
                // only Braveheart receives the password.
                if (updateProfile(params.userId, params.id, params.name, params.parentalLevel, params.icon.value.toString())) {
                    withBraveheartLogin(braveheart, params.source) { login ->
                        braveheart.addOrUpdateProfile(login.getToken(), login.getId(), params.id, params.name, params.password, params.icon.value)
                    } ?: false
                } else {
                    false
                }
            }

    data class Params(val id: String, val name: String, val password: String? = null, val icon: ProfileIcon, val parentalLevel: String, val source: String, val userId: String)

}
