/*
 * Builds a ProfileParentControlViewModel for Koin from the Android application and two profile use
 * cases resolved from the scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileParentControlViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileParentControlViewModelDefinition : Function2<Scope, ParametersHolder,
    ProfileParentControlViewModel> {
  /**
   * A null qualifier selects the unqualified binding for each parameter type. Null parameters
   * means nothing is forwarded to those definitions.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): ProfileParentControlViewModel =
      ProfileParentControlViewModel(applicationContext = scope.androidApplication(),
      modifyProfileUseCase = scope.get(null, null),
      queryProfilesUseCase = scope.get(null, null)
  )
}
