/*
 * Looks up onboarding user data for one email through RegisterRepository.getUserInfo. The result
 * type is nullable, so callers must handle a null result.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.OnboardingUserDataBO
import com.lormefen.agiletv.domain.repository.RegisterRepository

class GetOnboardingUserDataUseCase(
    private val repository: RegisterRepository
) : UseCase<GetOnboardingUserDataUseCase.Params, OnboardingUserDataBO?>() {

    override suspend fun run(params: Params) = repository.getUserInfo(params.email)

    data class Params(val email: String)
}
