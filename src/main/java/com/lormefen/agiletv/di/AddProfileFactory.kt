/*
 * Builds an AddProfileUseCase from a Koin scope, resolving each of its two constructor arguments
 * by the parameter type Kotlin infers for that position.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.AddProfileUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddProfileFactory : Function2<Scope, ParametersHolder, AddProfileUseCase> {
  override fun invoke(factory: Scope, it: ParametersHolder): AddProfileUseCase = AddProfileUseCase(
    factory.get(),
    factory.get(),
  )
}
