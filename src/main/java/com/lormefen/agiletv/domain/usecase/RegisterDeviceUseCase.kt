/*
 * Registers the device with the register repository, passing the user, the player UUID and the
 * fixed platform value "ANDROID". It returns the repository's device data, which may be null.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.DrmDeviceDataBO
import com.lormefen.agiletv.domain.repository.RegisterRepository

class RegisterDeviceUseCase(
    private val registerRepository: RegisterRepository
) : UseCase<RegisterDeviceUseCase.Params, DrmDeviceDataBO?>() {

    override suspend fun run(params: Params) = registerRepository.registerDevice(
        params.user,
        params.playerUUID,
        "ANDROID"
    )

    companion object

    data class Params(
        val playerUUID: String,
        val user: String
    )
}
