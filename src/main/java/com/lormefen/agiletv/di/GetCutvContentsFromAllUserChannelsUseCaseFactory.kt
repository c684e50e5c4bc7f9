/*
 * Produces a GetCutvContentsFromAllUserChannelsUseCase for Koin, injecting the
 * BraveheartRepository resolved from the current scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.usecase.GetCutvContentsFromAllUserChannelsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetCutvContentsFromAllUserChannelsUseCaseFactory : Function2<Scope, ParametersHolder, GetCutvContentsFromAllUserChannelsUseCase> {
    /**
     * Whether callers share one instance depends on how this factory is registered; invoke itself
     * always constructs anew.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = GetCutvContentsFromAllUserChannelsUseCase(p1.get<BraveheartRepository>())
}
