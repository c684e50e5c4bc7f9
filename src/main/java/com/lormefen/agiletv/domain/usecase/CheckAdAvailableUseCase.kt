/*
 * Answers a Boolean for an ad URL by passing the URL in Params to
 * ConnectivityRepository.checkAdUrl and returning that result unchanged.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.repository.ConnectivityRepository

class CheckAdAvailableUseCase(
    private val connectivityRepository: ConnectivityRepository
) : UseCase<CheckAdAvailableUseCase.Params, Boolean>() {

    override suspend fun run(params: Params): Boolean =
        connectivityRepository.checkAdUrl(params.adUrl)

    data class Params(
        val adUrl: String
    )
}
