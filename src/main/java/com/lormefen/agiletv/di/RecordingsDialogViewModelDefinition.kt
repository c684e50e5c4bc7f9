/*
 * Koin factory assembling RecordingsDialogViewModel from four use cases in the scope: live
 * schedules, recordings, recordings management and content removal.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetLiveSchedulesUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase
import com.lormefen.agiletv.domain.usecase.RecordingsManagementUseCase
import com.lormefen.agiletv.domain.usecase.RemoveContentUseCase
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RecordingsDialogViewModelDefinition : (Scope, ParametersHolder) -> RecordingsDialogViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): RecordingsDialogViewModel {
        // No Application is passed here, only use cases; the arguments are positional and must
        // keep the constructor's order, and any unregistered use case makes get throw.
        return RecordingsDialogViewModel(
            scope.get<GetLiveSchedulesUseCase>(),
            scope.get<GetRecordingsUseCase>(),
            scope.get<RecordingsManagementUseCase>(),
            scope.get<RemoveContentUseCase>()
        )
    }
}
