/*
 * Assembles a GetSeriesEpisodesUseCase from three scope lookups, one for each constructor
 * parameter; each type is inferred at compile time and resolved by Koin at runtime.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetSeriesEpisodesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSeriesEpisodesFactory : Function2<Scope, ParametersHolder,
    GetSeriesEpisodesUseCase> {
  override
      fun invoke(factory: Scope, it: ParametersHolder): GetSeriesEpisodesUseCase =
      GetSeriesEpisodesUseCase(
    factory.get(),
    factory.get(),
    factory.get(),
  )
}
