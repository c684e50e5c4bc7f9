/*
 * Creates GetChannelsDataUseCase from three dependencies resolved in the Koin scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetChannelsDataUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetChannelsDataUseCaseFactory : Function2<Scope, ParametersHolder, GetChannelsDataUseCase> {
    /**
     * Each get() is resolved by its parameter's type, and a missing Koin definition fails
     * construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetChannelsDataUseCase(scope.get(), scope.get(), scope.get())
}
