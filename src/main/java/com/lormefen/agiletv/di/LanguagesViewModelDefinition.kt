/*
 * Builds a LanguagesViewModel for Koin from the Android application alone. androidApplication()
 * fails unless an Android context was registered with Koin first.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.settings.viewmodel.LanguagesViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LanguagesViewModelDefinition : Function2<Scope, ParametersHolder,
    LanguagesViewModel> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): LanguagesViewModel =
      LanguagesViewModel(applicationContext = scope.androidApplication())
}
