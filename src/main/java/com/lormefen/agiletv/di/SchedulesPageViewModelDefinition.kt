/*
 * Builds a SchedulesPageViewModel for Koin from the application context and the channel program
 * guide use case resolved from the calling scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetChannelProgramGuideUseCase
import com.lormefen.agiletv.presentation.ui.epg.viewModel.SchedulesPageViewModel

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SchedulesPageViewModelDefinition : Function2<Scope, ParametersHolder, SchedulesPageViewModel> {
    /**
     * The parameters holder is ignored; the use case goes in positionally as the second
     * constructor argument.
     */
    override fun invoke(koinScope: Scope, params: ParametersHolder): SchedulesPageViewModel =
        SchedulesPageViewModel(
            applicationContext = koinScope.androidApplication(),
            koinScope.get<GetChannelProgramGuideUseCase>()
        )
}
