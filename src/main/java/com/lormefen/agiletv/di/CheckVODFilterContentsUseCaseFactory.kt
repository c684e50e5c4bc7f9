/*
 * Creates a CheckVODFilterContentsUseCase for Koin, handing it the BraveheartRepository found in
 * the requesting scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.usecase.CheckVODFilterContentsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CheckVODFilterContentsUseCaseFactory : Function2<Scope, ParametersHolder, CheckVODFilterContentsUseCase> {
    /**
     * The object's shape matches Koin's Scope.(ParametersHolder) -> T definition type, so it can
     * stand in for a lambda.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = CheckVODFilterContentsUseCase(p1.get<BraveheartRepository>())
}
