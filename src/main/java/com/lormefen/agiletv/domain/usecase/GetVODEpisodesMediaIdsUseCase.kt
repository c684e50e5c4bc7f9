/*
 * Declares a use case typed to return a list of string ids from an abstract Params, built around
 * an ItaasRepository.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.repository.ItaasRepository

class GetVODEpisodesMediaIdsUseCase(
    private val itaas: ItaasRepository
) : UseCase<GetVODEpisodesMediaIdsUseCase.Params, List<String>>() {

    // Always fails
    override suspend fun run(params: Params): List<String> = throw NullPointerException()

    abstract class Params
}
