/*
 * Koin factory building ReminderDialogViewModel around the reminder detail use case from the
 * scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetReminderDetailUseCase
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ReminderDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReminderDialogViewModelDefinition : (Scope, ParametersHolder) -> ReminderDialogViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ReminderDialogViewModel {
        // The use case is resolved on each invoke; whether it is a shared instance depends on its
        // registration.
        return ReminderDialogViewModel(scope.get<GetReminderDetailUseCase>())
    }
}
