/*
 * Koin factory wiring MainViewModel to the scope's Application plus the navigation and profile
 * query use cases, each looked up in the scope every time invoke runs.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetNavigationUseCase
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.presentation.ui.main.viewmodel.MainViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MainViewModelDefinition : (Scope, ParametersHolder) -> MainViewModel {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MainViewModel {
        // Argument order must match MainViewModel's constructor; a use case not registered in the
        // scope makes get fail when the view model is requested.
        return MainViewModel(
            scope.androidApplication(),
            scope.get<GetNavigationUseCase>(),
            scope.get<QueryProfilesUseCase>()
        )
    }
}
