/*
 * Koin factory returning a new PlayerOnBoardingDialogViewModel per call, with nothing taken from
 * the scope and parameters left unused.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerOnBoardingDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayerOnBoardingDialogViewModelDefinition : (Scope, ParametersHolder) -> PlayerOnBoardingDialogViewModel {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PlayerOnBoardingDialogViewModel {
        return PlayerOnBoardingDialogViewModel()
    }
}
