/*
 * Supplies GetSubscriptionsUseCase objects to Koin, resolving the single constructor dependency
 * from whichever scope invokes this function.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetSubscriptionsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSubscriptionsFactory : Function2<Scope, ParametersHolder,
    GetSubscriptionsUseCase> {
  override
      fun invoke(factory: Scope, it: ParametersHolder): GetSubscriptionsUseCase =
      GetSubscriptionsUseCase(
    factory.get(),
  )
}
