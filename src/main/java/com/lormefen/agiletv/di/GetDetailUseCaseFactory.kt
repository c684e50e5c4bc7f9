/*
 * Creates a GetDetailUseCase whose dependencies include another use case,
 * GetSeriesEpisodesUseCase, so that use case needs its own Koin definition.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.usecase.GetDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetSeriesEpisodesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetDetailUseCaseFactory : Function2<Scope, ParametersHolder, GetDetailUseCase> {
    /**
     * The four lookups run in argument order; the first one without a definition stops
     * construction with a Koin error.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = GetDetailUseCase(p1.get<AgileRepository>(), p1.get<BraveheartRepository>(), p1.get<GetSeriesEpisodesUseCase>(), p1.get<RowContentHelper>())
}
