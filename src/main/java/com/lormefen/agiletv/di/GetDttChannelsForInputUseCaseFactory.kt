/*
 * Creates a GetDttChannelsForInputUseCase, taking its one dependency from the Koin scope passed
 * in.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetDttChannelsForInputUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetDttChannelsForInputUseCaseFactory : Function2<Scope, ParametersHolder, GetDttChannelsForInputUseCase> {
    /**
     * The argument type is inferred from the constructor parameter.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetDttChannelsForInputUseCase(scope.get())
}
