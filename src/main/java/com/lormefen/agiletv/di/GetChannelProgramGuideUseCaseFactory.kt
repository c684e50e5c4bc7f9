/*
 * Builds a GetChannelProgramGuideUseCase for Koin, resolving its single dependency from the scope
 * it is given.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetChannelProgramGuideUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetChannelProgramGuideUseCaseFactory : Function2<Scope, ParametersHolder, GetChannelProgramGuideUseCase> {
    /**
     * Returns a new instance on every call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetChannelProgramGuideUseCase(scope.get())
}
