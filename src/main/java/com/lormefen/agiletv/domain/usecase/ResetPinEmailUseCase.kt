/*
 * Asks the register repository to reset the client's PIN for the given NIF and email. Returns true
 * only when the returned string names ChangePinResult.OK.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.enums.ChangePinResult
import com.lormefen.agiletv.domain.repository.RegisterRepository

class ResetPinEmailUseCase(
    private val registerRepository: RegisterRepository
) : UseCase<ResetPinEmailUseCase.Params, Boolean>() {

    override suspend fun run(params: Params): Boolean {
        // valueOf throws IllegalArgumentException for a string matching no constant, so such a
        // reply surfaces as an exception instead of false.
        return when (ChangePinResult.valueOf(
            registerRepository.resetClientRandomPIN(
                params.userNif,
                params.userEmail
            )
        )) {
            ChangePinResult.OK -> true
            else -> false
        }
    }

    data class Params(val userNif: String, val userEmail: String)

}
