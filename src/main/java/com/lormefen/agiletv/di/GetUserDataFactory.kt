/*
 * Builds a GetUserDataUseCase, asking the supplied Koin scope for the instance that its single
 * constructor parameter needs.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetUserDataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetUserDataFactory : Function2<Scope, ParametersHolder, GetUserDataUseCase> {
  override fun invoke(factory: Scope, it: ParametersHolder): GetUserDataUseCase =
      GetUserDataUseCase(
    factory.get(),
  )
}
