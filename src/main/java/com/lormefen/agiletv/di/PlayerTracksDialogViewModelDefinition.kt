/*
 * Koin factory creating PlayerTracksDialogViewModel from the Application in the scope, ignoring
 * parameters.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerTracksDialogViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayerTracksDialogViewModelDefinition : (Scope, ParametersHolder) -> PlayerTracksDialogViewModel {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PlayerTracksDialogViewModel {
        // androidApplication() needs Koin started with an Android context, otherwise this call
        // fails.
        return PlayerTracksDialogViewModel(scope.androidApplication())
    }
}
