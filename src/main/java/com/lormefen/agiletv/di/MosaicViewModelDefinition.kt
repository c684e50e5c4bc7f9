/*
 * Koin factory that assembles MosaicViewModel from the Application and four collaborators fetched
 * from the scope: the contents, mosaic MyTV and remaining-space use cases plus RowContentHelper.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.usecase.GetContentsUseCase
import com.lormefen.agiletv.domain.usecase.GetMosaicMyTVUseCase
import com.lormefen.agiletv.domain.usecase.GetRemainingSpaceUseCase
import com.lormefen.agiletv.presentation.ui.navigation.viewmodel.MosaicViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MosaicViewModelDefinition : (Scope, ParametersHolder) -> MosaicViewModel {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MosaicViewModel {
        // Positional arguments follow the constructor order, and any dependency not registered
        // makes scope.get throw at the moment the view model is requested.
        return MosaicViewModel(
            scope.androidApplication(),
            scope.get<GetContentsUseCase>(),
            scope.get<GetMosaicMyTVUseCase>(),
            scope.get<GetRemainingSpaceUseCase>(),
            scope.get<RowContentHelper>()
        )
    }
}
