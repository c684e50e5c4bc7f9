/*
 * Builds a GetContentsUseCase around the RowContentHelper that the calling Koin scope resolves.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.usecase.GetContentsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetContentsUseCaseFactory : Function2<Scope, ParametersHolder, GetContentsUseCase> {
    /**
     * A new use case is made on every call, and resolution fails if no RowContentHelper is
     * defined.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = GetContentsUseCase(p1.get<RowContentHelper>())
}
