/*
 * Creates GetPopularInSearchesUseCase instances for Koin; the single dependency comes from the
 * scope, and resolution fails if no definition matches its type.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetPopularInSearchesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPopularInSearchesFactory : Function2<Scope, ParametersHolder,
    GetPopularInSearchesUseCase> {
  override
      fun invoke(factory: Scope, it: ParametersHolder): GetPopularInSearchesUseCase =
      GetPopularInSearchesUseCase(
    factory.get(),
  )
}
