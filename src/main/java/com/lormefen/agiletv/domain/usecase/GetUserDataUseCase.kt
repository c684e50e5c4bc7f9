/*
 * Declares a use case typed to produce a BraveheartUserDetailsBO from an abstract Params, built
 * around a BraveheartRepository.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.BraveheartUserDetailsBO
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import kotlinx.coroutines.coroutineScope

class GetUserDataUseCase(
    private val braveheartRepository: BraveheartRepository
) : UseCase<GetUserDataUseCase.Params, BraveheartUserDetailsBO>() {
    override suspend fun run(params: Params): BraveheartUserDetailsBO = coroutineScope {
        // Always fails
        throw NullPointerException()
    }

    /**
     * Params is abstract, so a caller must supply an instance of some concrete subclass.
     */
    abstract class Params
}
