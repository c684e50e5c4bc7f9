/*
 * Builds a ProfileCreateViewModel for Koin with the Android application and four profile use
 * cases, each resolved from the scope by type.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileCreateViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileCreateViewModelDefinition : Function2<Scope, ParametersHolder,
    ProfileCreateViewModel> {
  /**
   * Lookups run in the written order. A missing definition throws at that argument, so no view
   * model is created and the later lookups are skipped.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): ProfileCreateViewModel =
      ProfileCreateViewModel(applicationContext = scope.androidApplication(),
      addProfileUseCase = scope.get(null, null),
      deleteProfileUseCase = scope.get(null, null),
      modifyProfileUseCase = scope.get(null, null),
      queryProfilesUseCase = scope.get(null, null)
  )
}
