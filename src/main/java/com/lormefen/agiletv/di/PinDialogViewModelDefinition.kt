/*
 * Koin factory building PinDialogViewModel from the profile query and user PIN use cases looked up
 * in the scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.domain.usecase.UserPinUseCase
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PinDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PinDialogViewModelDefinition : (Scope, ParametersHolder) -> PinDialogViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PinDialogViewModel {
        // Only scope lookups feed the constructor; anything supplied through parameters is
        // dropped.
        return PinDialogViewModel(
            scope.get<QueryProfilesUseCase>(),
            scope.get<UserPinUseCase>()
        )
    }
}
