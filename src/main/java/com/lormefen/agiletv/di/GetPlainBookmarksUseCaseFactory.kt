/*
 * Produces a GetPlainBookmarksUseCase whose single dependency is looked up in the Koin scope at
 * creation.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetPlainBookmarksUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPlainBookmarksUseCaseFactory : Function2<Scope, ParametersHolder, GetPlainBookmarksUseCase> {
    /**
     * Resolution fails if Koin holds no matching definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetPlainBookmarksUseCase(scope.get())
}
