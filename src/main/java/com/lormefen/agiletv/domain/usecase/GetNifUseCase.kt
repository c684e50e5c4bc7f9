/*
 * Declares a use case that takes an abstract Params type and is typed to produce a NifBO, with a
 * RegisterRepository injected through its constructor.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.NifBO
import com.lormefen.agiletv.domain.repository.RegisterRepository

class GetNifUseCase(
    private val repository: RegisterRepository
) : UseCase<GetNifUseCase.Params, NifBO>() {

    abstract class Params

    override suspend fun run(params: Params): NifBO {
        throw NullPointerException()
    }
}
