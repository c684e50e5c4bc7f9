/*
 * Builds a GetVODEpisodesMediaIdsUseCase for Koin, resolving its one constructor dependency from
 * the scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetVODEpisodesMediaIdsUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetVODEpisodesMediaIdsUseCaseFactory : Function2<Scope, ParametersHolder, GetVODEpisodesMediaIdsUseCase> {
    /**
     * A missing definition for that type makes get() throw here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetVODEpisodesMediaIdsUseCase(scope.get())
}
