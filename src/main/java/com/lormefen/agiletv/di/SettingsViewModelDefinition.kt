/*
 * Builds a SettingsViewModel for Koin from the Android application and one profiles use case
 * looked up in the scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.profile.viewmodel.SettingsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsViewModelDefinition : Function2<Scope, ParametersHolder, SettingsViewModel>
    {
  /**
   * androidApplication() needs the Application to be registered with Koin before this runs;
   * otherwise resolution fails.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): SettingsViewModel =
      SettingsViewModel(applicationContext = scope.androidApplication(),
      getProfilesUseCase = scope.get(null, null)
  )
}
