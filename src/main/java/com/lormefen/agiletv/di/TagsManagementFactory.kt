/*
 * Returns a new TagsManagementUseCase on each call, with its one constructor argument resolved
 * from the Koin scope handed to this function.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.TagsManagementUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TagsManagementFactory : Function2<Scope, ParametersHolder, TagsManagementUseCase> {
  override fun invoke(factory: Scope, it: ParametersHolder): TagsManagementUseCase =
      TagsManagementUseCase(
    factory.get(),
  )
}
