/*
 * Returns a new GetProvidersUseCase whose one constructor argument Koin resolves from the scope
 * given to this function.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetProvidersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetProvidersFactory : Function2<Scope, ParametersHolder, GetProvidersUseCase> {
  override fun invoke(factory: Scope, it: ParametersHolder): GetProvidersUseCase =
      GetProvidersUseCase(
    factory.get(),
  )
}
