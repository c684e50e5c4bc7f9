/*
 * Creates a GetConfigUseCase whenever Koin invokes this function, pulling its single dependency
 * from the given scope by inferred type.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetConfigUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetConfigFactory : Function2<Scope, ParametersHolder, GetConfigUseCase> {
  override fun invoke(factory: Scope, it: ParametersHolder): GetConfigUseCase =
      GetConfigUseCase(
    factory.get(),
  )
}
