/*
 * Provides a GetMenuSubcategoriesUseCase, the only factory here that depends on
 * AgilePubFrontalRepository, resolved from the Koin scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.AgilePubFrontalRepository
import com.lormefen.agiletv.domain.usecase.GetMenuSubcategoriesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetMenuSubcategoriesUseCaseFactory : Function2<Scope, ParametersHolder, GetMenuSubcategoriesUseCase> {
    /**
     * Construction fails with a Koin resolution error when AgilePubFrontalRepository has no
     * reachable definition.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = GetMenuSubcategoriesUseCase(p1.get<AgilePubFrontalRepository>())
}
