/*
 * Builds an ActionDialogViewModel for Koin. The Android application comes from
 * androidApplication(), and each of the four use cases is resolved from the same scope by its
 * constructor parameter type with no qualifier.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ActionDialogViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActionDialogViewModelDefinition : Function2<Scope, ParametersHolder,
    ActionDialogViewModel> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): ActionDialogViewModel =
      ActionDialogViewModel(applicationContext = scope.androidApplication(),
      changeBookmarkStatusUseCase = scope.get(null, null),
      removeContentUseCase = scope.get(null, null),
      resetPinEmailUseCase = scope.get(null, null),
      getOnBoardingUserDataUseCase = scope.get(null, null)
  )
}
