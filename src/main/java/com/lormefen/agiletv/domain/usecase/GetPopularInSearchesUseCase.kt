/*
 * Fetches the popular-in-searches row items from ItaasRepository and passes the optional
 * subscriptionPremiumProviders string straight through, so a null value is forwarded as it is.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.ItaasRepository

class GetPopularInSearchesUseCase(
    private val itaasRepository: ItaasRepository
) : UseCase<GetPopularInSearchesUseCase.Params, List<NavigationRowItem>>() {

    data class Params(val subscriptionPremiumProviders: String?)

    override suspend fun run(params: Params) = itaasRepository.getPopularInSearches(params.subscriptionPremiumProviders)
}
