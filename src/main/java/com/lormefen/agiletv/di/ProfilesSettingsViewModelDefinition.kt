/*
 * Builds a ProfilesSettingsViewModel for Koin from the Android application, a profile query use
 * case and a channel properties update use case.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfilesSettingsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfilesSettingsViewModelDefinition : Function2<Scope, ParametersHolder,
    ProfilesSettingsViewModel> {
  /**
   * Each invoke calls the constructor, so every call yields a new view model. How long its
   * dependencies live depends on how they were declared.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): ProfilesSettingsViewModel =
      ProfilesSettingsViewModel(applicationContext = scope.androidApplication(),
      queryProfilesUseCase = scope.get(null, null),
      updateChannelsPropertiesUseCase = scope.get(null, null)
  )
}
