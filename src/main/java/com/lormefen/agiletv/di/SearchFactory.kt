/*
 * Constructs a SearchUseCase from two Koin lookups, each resolving the type of the corresponding
 * constructor parameter.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.SearchUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchFactory : Function2<Scope, ParametersHolder, SearchUseCase> {
  override fun invoke(factory: Scope, it: ParametersHolder): SearchUseCase = SearchUseCase(
    factory.get(),
    factory.get(),
  )
}
