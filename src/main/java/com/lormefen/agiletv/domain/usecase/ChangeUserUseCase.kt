/*
 * A use case holding a RegisterRepository, whose input is the abstract Params type and whose
 * result is a Long.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.repository.RegisterRepository

class ChangeUserUseCase(
    private val repository: RegisterRepository
) : UseCase<ChangeUserUseCase.Params, Long>()
{
    override suspend fun run(params: Params): Long
    {
        throw NullPointerException()
    }

    abstract class Params
}
