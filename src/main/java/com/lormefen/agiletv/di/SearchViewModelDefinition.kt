/*
 * Builds a SearchViewModel for Koin from the application context, four use cases and a
 * RowsScrollStateHolder, all resolved from the calling scope, ignoring the parameters holder.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetMostVisitedContentsUseCase
import com.lormefen.agiletv.domain.usecase.GetPopularInSearchesUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase
import com.lormefen.agiletv.domain.usecase.SearchUseCase
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowsScrollStateHolder
import com.lormefen.agiletv.presentation.ui.search.viewModel.SearchViewModel

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchViewModelDefinition : Function2<Scope, ParametersHolder, SearchViewModel> {
    /**
     * Arguments after the named context are positional and must keep the constructor's order.
     * RowsScrollStateHolder is also requested by DetailViewModelDefinition; whether both get the
     * same instance depends on how it is registered.
     */
    override fun invoke(koinScope: Scope, params: ParametersHolder): SearchViewModel =
        SearchViewModel(
            applicationContext = koinScope.androidApplication(),
            koinScope.get<SearchUseCase>(),
            koinScope.get<GetRecordingsUseCase>(),
            koinScope.get<GetMostVisitedContentsUseCase>(),
            koinScope.get<GetPopularInSearchesUseCase>(),
            koinScope.get<RowsScrollStateHolder>()
        )
}
