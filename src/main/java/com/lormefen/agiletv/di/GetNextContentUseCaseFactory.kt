/*
 * Constructs GetNextContentUseCase for Koin, resolving its only constructor argument from the
 * scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetNextContentUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetNextContentUseCaseFactory : Function2<Scope, ParametersHolder, GetNextContentUseCase> {
    /**
     * A fresh instance results from each invocation.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetNextContentUseCase(scope.get())
}
