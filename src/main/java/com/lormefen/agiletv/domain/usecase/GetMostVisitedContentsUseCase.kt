/*
 * Fetches the most visited contents as navigation row items straight from ItaasRepository. The
 * optional premium-provider subscription string in Params is the only input and is passed on
 * unchanged, null included.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.ItaasRepository

class GetMostVisitedContentsUseCase(
    private val itaasRepository: ItaasRepository
) : UseCase<GetMostVisitedContentsUseCase.Params, List<NavigationRowItem>>() {

    data class Params(
            val subscriptionPremiumProviders: String?
    )

    override suspend fun run(params: Params): List<NavigationRowItem> {
        return itaasRepository.getMostVisitedContents(params.subscriptionPremiumProviders)
    }
}
