/*
 * Assembles a GetDetailRelationsUseCase for Koin from three scope-resolved dependencies:
 * AgileRepository, BraveheartRepository and RowContentHelper.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.usecase.GetDetailRelationsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetDetailRelationsUseCaseFactory : Function2<Scope, ParametersHolder, GetDetailRelationsUseCase> {
    /**
     * Constructor order matters here: the three get calls map positionally to the use case's
     * parameters, left to right.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = GetDetailRelationsUseCase(p1.get<AgileRepository>(), p1.get<BraveheartRepository>(), p1.get<RowContentHelper>())
}
