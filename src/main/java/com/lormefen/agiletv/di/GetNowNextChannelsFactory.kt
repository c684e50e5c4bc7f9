/*
 * Builds a GetNowNextChannelsUseCase, obtaining its only constructor argument from the Koin scope
 * that the container passes in.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetNowNextChannelsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetNowNextChannelsFactory : Function2<Scope, ParametersHolder, GetNowNextChannelsUseCase> {
  override fun invoke(factory: Scope, it: ParametersHolder): GetNowNextChannelsUseCase =
      GetNowNextChannelsUseCase(
    factory.get(),
  )
}
