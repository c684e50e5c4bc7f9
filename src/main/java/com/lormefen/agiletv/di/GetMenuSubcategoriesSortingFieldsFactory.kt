/*
 * Supplies Koin with a new GetMenuSubcategoriesSortingFieldsUseCase on each call, resolving the
 * one constructor dependency from the calling scope; call-site parameters play no part.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetMenuSubcategoriesSortingFieldsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMenuSubcategoriesSortingFieldsFactory : Function2<Scope, ParametersHolder, GetMenuSubcategoriesSortingFieldsUseCase> {
  override fun invoke(
    factory: Scope,
    it: ParametersHolder,
  ): GetMenuSubcategoriesSortingFieldsUseCase = GetMenuSubcategoriesSortingFieldsUseCase(
    factory.get(),
  )
}
