/*
 * Creates GetRemainingSpaceUseCase for Koin, taking its one constructor dependency from the given
 * scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetRemainingSpaceUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetRemainingSpaceUseCaseFactory : Function2<Scope, ParametersHolder, GetRemainingSpaceUseCase> {
    /**
     * Koin resolves the argument by the parameter's declared type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetRemainingSpaceUseCase(scope.get())
}
