/*
 * Declares a use case that maps Params to a CredentialsBO and holds a register repository.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.CredentialsBO
import com.lormefen.agiletv.domain.repository.RegisterRepository

class GetCredentialsUseCase(
    private val repository: RegisterRepository
) : UseCase<GetCredentialsUseCase.Params, CredentialsBO>() {

    /**
     * Params is abstract, so callers must pass a concrete subclass.
     */
    abstract class Params

    override suspend fun run(params: Params): CredentialsBO = throw NullPointerException()

}
