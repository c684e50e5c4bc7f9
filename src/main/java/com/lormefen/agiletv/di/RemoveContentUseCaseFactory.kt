/*
 * Creates RemoveContentUseCase for Koin, resolving all three constructor dependencies from the
 * given scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.RemoveContentUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RemoveContentUseCaseFactory : Function2<Scope, ParametersHolder, RemoveContentUseCase> {
    /**
     * Each get() resolves by its own parameter type, evaluated left to right.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        RemoveContentUseCase(scope.get(), scope.get(), scope.get())
}
