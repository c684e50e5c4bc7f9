/*
 * Builds a GetReminderDetailUseCase for the Koin container, taking its one dependency from the
 * scope by the parameter's declared type.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetReminderDetailUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetReminderDetailFactory : Function2<Scope, ParametersHolder,
    GetReminderDetailUseCase> {
  override
      fun invoke(factory: Scope, it: ParametersHolder): GetReminderDetailUseCase =
      GetReminderDetailUseCase(
    factory.get(),
  )
}
