/*
 * Acts as the Koin factory function for GetMostVisitedContentsUseCase; each invocation constructs
 * a new instance, with its one dependency looked up in the supplied scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetMostVisitedContentsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMostVisitedContentsFactory :
    Function2<Scope, ParametersHolder, GetMostVisitedContentsUseCase> {
  override
      fun invoke(factory: Scope, it: ParametersHolder):
      GetMostVisitedContentsUseCase =
      GetMostVisitedContentsUseCase(
    factory.get(),
  )
}
