/*
 * A use case holding a BraveheartRepository, with the abstract Params type as input, a Boolean
 * result and an empty companion object.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.repository.BraveheartRepository

class CheckVODFilterContentsUseCase(
    private val braveheartRepository: BraveheartRepository
) : UseCase<CheckVODFilterContentsUseCase.Params, Boolean>()
{
    override suspend fun run(params: Params): Boolean
    {
        throw NullPointerException()
    }

    companion object

    abstract class Params
}
