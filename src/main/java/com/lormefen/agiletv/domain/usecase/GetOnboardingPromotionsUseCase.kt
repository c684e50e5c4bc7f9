/*
 * Returns the onboarding promotions exactly as AgilePubFrontalRepository.getPromotions gives them,
 * with no parameters, filtering or mapping added in the use case.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCaseNoParams
import com.lormefen.agiletv.domain.model.OnboardingPromoBO
import com.lormefen.agiletv.domain.repository.AgilePubFrontalRepository

class GetOnboardingPromotionsUseCase(
    private val agilePubFrontalRepository: AgilePubFrontalRepository
) : UseCaseNoParams<List<OnboardingPromoBO>>() {

    override suspend fun run() = agilePubFrontalRepository.getPromotions()
}
