/*
 * Verifies or changes a user's PIN depending on the mode in Params, returning a Boolean.
 * Verification compares the given pin against the profile PIN from AgileRepository. Changing first
 * requires the new PIN and its confirmation to match, then asks RegisterRepository to reset the
 * PIN using the NIF and email from the stored onboarding data, succeeding only when the response
 * names ChangePinResult.OK.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.ChangePinResult
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.RegisterRepository

class UserPinUseCase(
    private val agileRepository: AgileRepository,
    private val registerRepository: RegisterRepository
) : UseCase<UserPinUseCase.Params, Boolean>() {

    override suspend fun run(params: Params) =
        when (params.mode) {
            UserPinUseCaseMode.VerifyPin -> {
                // When queryProfiles returns null, the non-null pin is compared against null, so
                // verification yields false.
                params.pin == agileRepository.queryProfiles(params.userId)?.userPin
            }
            UserPinUseCaseMode.ChangePin -> {
                with(params) {
                    if (newPin == newPinConfirmed) {
                        val onboardingUserDataBO = PreferencesHelper.getOnboardingData()
                        // Missing onboarding data falls back to empty NIF and email rather than
                        // aborting the reset.
                        val nif = onboardingUserDataBO?.nif ?: ""
                        val email = onboardingUserDataBO?.email ?: ""
                        // valueOf throws IllegalArgumentException if the returned string is not an
                        // enum constant name, and that exception leaves run uncaught.
                        ChangePinResult.valueOf(
                            registerRepository.resetClientPIN(
                                nif,
                                email,
                                newPin
                            )
                        ) == ChangePinResult.OK
                    } else {
                        // A confirmation mismatch returns false without contacting the repository.
                        false
                    }
                }
            }
        }


    /**
     * pin is read only in VerifyPin mode, and newPin and newPinConfirmed only in ChangePin mode.
     */
    data class Params(
        val pin: String,
        val newPin: String = String.EMPTY,
        val newPinConfirmed: String = String.EMPTY,
        val mode: UserPinUseCaseMode,
        val userId: String
    )

    enum class UserPinUseCaseMode {
        VerifyPin,
        ChangePin
    }
}
