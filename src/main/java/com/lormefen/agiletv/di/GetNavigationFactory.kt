/*
 * Constructs a GetNavigationUseCase from two scope lookups, where each get() resolves whatever
 * type the matching constructor parameter declares.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetNavigationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetNavigationFactory : Function2<Scope, ParametersHolder, GetNavigationUseCase> {
  override fun invoke(factory: Scope, it: ParametersHolder): GetNavigationUseCase =
      GetNavigationUseCase(
    factory.get(),
    factory.get(),
  )
}
