/*
 * Builds a ProfileChangePinViewModel for Koin from two lookups in the given scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChangePinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileChangePinViewModelDefinition : Function2<Scope, ParametersHolder,
    ProfileChangePinViewModel> {
  /**
   * applicationContext is fetched with a plain scope.get by the parameter's type instead of
   * androidApplication(), so the graph must hold a definition of that type.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): ProfileChangePinViewModel =
      ProfileChangePinViewModel(applicationContext = scope.get(null, null),
      userPinUseCase = scope.get(null, null))
}
