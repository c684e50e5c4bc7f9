/*
 * Declares a use case built on a RegisterRepository that takes abstract Params and is typed to
 * return an Int.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.repository.RegisterRepository

class SubscribeUserUseCase(private val registerRepository: RegisterRepository) :
    UseCase<SubscribeUserUseCase.Params, Int>() {

    override suspend fun run(params: Params): Int {
        TODO()
    }

    abstract class Params
}
