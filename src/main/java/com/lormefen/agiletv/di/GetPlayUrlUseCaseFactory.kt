/*
 * Creates a GetPlayUrlUseCase for Koin, which takes no dependencies.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetPlayUrlUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPlayUrlUseCaseFactory : Function2<Scope, ParametersHolder, GetPlayUrlUseCase> {
    /**
     * The scope is not consulted, since the constructor takes no arguments.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetPlayUrlUseCase()
}
