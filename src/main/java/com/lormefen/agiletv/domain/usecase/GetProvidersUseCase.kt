/*
 * Returns the provider list from ItaasRepository.getProviders unchanged and takes no parameters.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCaseNoParams
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.repository.ItaasRepository

class GetProvidersUseCase(
    private val itaasRepository: ItaasRepository
) : UseCaseNoParams<List<ProviderBO>>() {

    override suspend fun run() = itaasRepository.getProviders()
}
