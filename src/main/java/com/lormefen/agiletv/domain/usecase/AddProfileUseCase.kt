/*
 * Creates a profile in two places. Inside withBraveheartLogin, it first adds the profile through
 * AgileRepository, then mirrors it with braveheart.addOrUpdateProfile using the new id. If the
 * mirror fails, the Agile profile is deleted again and the block yields null. The block yields the
 * new id only when both steps succeed.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.enums.ProfileIcon
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.utils.withBraveheartLogin

class AddProfileUseCase(
    private val agile: AgileRepository,
    private val braveheart: BraveheartRepository
) : UseCase<AddProfileUseCase.Params, String?>() {

    override suspend fun run(params: Params): String? {
        return withBraveheartLogin(braveheart, params.source) { braveheartBo ->
            val profileName = params.name
            // New profiles always start with ParentalRating.defaultAgile, because Params carries
            // no rating.
            val parentalRating = ParentalRating.defaultAgile
            // The icon's value is sent to Agile as text. Braveheart later receives the same value
            // unconverted as familyRole.
            val iconCode = params.icon.value.toString()

            val id = agile.addProfile(
                params.userId,
                profileName,
                parentalRating,
                iconCode,
                String.EMPTY,
                braveheartBo.getId(),
                braveheartBo.getToken()
            )

            // A null id from addProfile ends the block with null before braveheart is called, so
            // there is nothing to roll back.
            id ?: return@withBraveheartLogin null

            val isBraveheartUpdated = braveheart
                .addOrUpdateProfile(
                    token = braveheartBo.getToken(),
                    id = braveheartBo.getId(),
                    profileId = id,
                    name = profileName,
                    password = params.password,
                    familyRole = params.icon.value
                )
            if (isBraveheartUpdated) {
                id
            } else {
                // Roll back the profile when the braveheart side could not be updated
                agile.deleteProfile(
                    userId = params.userId,
                    profileId = id
                )
                // Null is yielded after the delete whatever its outcome, because deleteProfile's
                // result is ignored.
                null
            }
        }
    }

    /**
     * Only name, source and userId must be given; password defaults to null and icon to
     * ProfileIcon.DOG.
     */
    data class Params(
        val name: String,
        val password: String? = null,
        val icon: ProfileIcon = ProfileIcon.DOG,
        val source: String,
        val userId: String
    )
}
