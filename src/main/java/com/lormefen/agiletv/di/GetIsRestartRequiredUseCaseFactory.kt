/*
 * Hands Koin a GetIsRestartRequiredUseCase built on the BraveheartRepository resolved from the
 * scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.usecase.GetIsRestartRequiredUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetIsRestartRequiredUseCaseFactory : Function2<Scope, ParametersHolder, GetIsRestartRequiredUseCase> {
    /**
     * Each invocation builds a separate use case instance around whatever repository the scope
     * returns.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = GetIsRestartRequiredUseCase(p1.get<BraveheartRepository>())
}
