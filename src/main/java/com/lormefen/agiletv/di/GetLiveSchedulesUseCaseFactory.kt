/*
 * Builds a GetLiveSchedulesUseCase for Koin, wiring in the BraveheartRepository obtained from the
 * requesting scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.usecase.GetLiveSchedulesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetLiveSchedulesUseCaseFactory : Function2<Scope, ParametersHolder, GetLiveSchedulesUseCase> {
    /**
     * A fresh use case is returned per call; get throws when no repository definition exists.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = GetLiveSchedulesUseCase(p1.get<BraveheartRepository>())
}
