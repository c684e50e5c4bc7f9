/*
 * Creates a ResetPinEmailUseCase for Koin, injecting the RegisterRepository the requesting scope
 * resolves.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.RegisterRepository
import com.lormefen.agiletv.domain.usecase.ResetPinEmailUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ResetPinEmailUseCaseFactory : Function2<Scope, ParametersHolder, ResetPinEmailUseCase> {
    /**
     * A new instance per call, and resolution fails if no RegisterRepository definition is
     * reachable.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = ResetPinEmailUseCase(p1.get<RegisterRepository>())
}
