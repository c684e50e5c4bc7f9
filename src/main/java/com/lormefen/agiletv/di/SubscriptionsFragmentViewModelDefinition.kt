/*
 * Builds a SubscriptionsFragmentViewModel for Koin from two use cases found in the scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.settings.viewmodel.SubscriptionsFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubscriptionsFragmentViewModelDefinition : Function2<Scope, ParametersHolder,
    SubscriptionsFragmentViewModel> {
  /**
   * No Android context is passed here. Both dependencies are unqualified type lookups, so this
   * model needs neither androidApplication() nor a context binding.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): SubscriptionsFragmentViewModel
      =
      SubscriptionsFragmentViewModel(getSubscriptionsUseCase = scope.get(null, null),
      changeStatusUseCase = scope.get(null, null)
  )
}
