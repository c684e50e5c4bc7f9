/*
 * Koin factory that builds NavigationViewModel from nine scope lookups: the Application, seven use
 * cases (channel lock, contents, GetCutvContentsFromAllUserChannels, restart check, navigation,
 * series episodes, QuerySubPVR) and a RowsScrollStateHolder; parameters are ignored.
 */
package com.lormefen.agiletv.di

import android.app.Application
import com.lormefen.agiletv.domain.usecase.GetChannelLockUseCase
import com.lormefen.agiletv.domain.usecase.GetContentsUseCase
import com.lormefen.agiletv.domain.usecase.GetCutvContentsFromAllUserChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetIsRestartRequiredUseCase
import com.lormefen.agiletv.domain.usecase.GetNavigationUseCase
import com.lormefen.agiletv.domain.usecase.GetSeriesEpisodesUseCase
import com.lormefen.agiletv.domain.usecase.QuerySubPVRUseCase
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowsScrollStateHolder
import com.lormefen.agiletv.presentation.ui.navigation.viewmodel.NavigationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NavigationViewModelDefinition : (Scope, ParametersHolder) -> NavigationViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): NavigationViewModel {
        // The Application comes from a plain get rather than androidApplication(), so it must be
        // resolvable as a definition in this scope. The RowsScrollStateHolder is whatever instance
        // the scope hands out, shared or fresh depending on how it is registered.
        return NavigationViewModel(
            scope.get<Application>(),
            scope.get<GetChannelLockUseCase>(),
            scope.get<GetContentsUseCase>(),
            scope.get<GetCutvContentsFromAllUserChannelsUseCase>(),
            scope.get<GetIsRestartRequiredUseCase>(),
            scope.get<GetNavigationUseCase>(),
            scope.get<GetSeriesEpisodesUseCase>(),
            scope.get<QuerySubPVRUseCase>(),
            scope.get<RowsScrollStateHolder>()
        )
    }
}
