/*
 * Produces a GetMosaicMyTVUseCase for Koin, fetching its sole constructor argument from the scope,
 * so that type must be registered there.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetMosaicMyTVUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMosaicMyTVFactory : Function2<Scope, ParametersHolder, GetMosaicMyTVUseCase> {
  override fun invoke(factory: Scope, it: ParametersHolder): GetMosaicMyTVUseCase =
      GetMosaicMyTVUseCase(
    factory.get(),
  )
}
