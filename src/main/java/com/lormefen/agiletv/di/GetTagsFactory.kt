/*
 * Creates a GetTagsUseCase, pulling its one dependency from the Koin scope by the type inferred
 * from the constructor.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetTagsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetTagsFactory : Function2<Scope, ParametersHolder, GetTagsUseCase> {
  override fun invoke(factory: Scope, it: ParametersHolder): GetTagsUseCase = GetTagsUseCase(
    factory.get(),
  )
}
