/*
 * Builds a HomeSettingsViewModel for Koin from the application context plus the profile-query and
 * channel-properties use cases resolved from the calling scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.domain.usecase.UpdateChannelsPropertiesUseCase
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.HomeSettingsViewModel

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomeSettingsViewModelDefinition : Function2<Scope, ParametersHolder, HomeSettingsViewModel> {
    /**
     * The two use cases follow the named context positionally, so their order must match the
     * constructor's parameter order.
     */
    override fun invoke(koinScope: Scope, params: ParametersHolder): HomeSettingsViewModel =
        HomeSettingsViewModel(
            applicationContext = koinScope.androidApplication(),
            koinScope.get<QueryProfilesUseCase>(),
            koinScope.get<UpdateChannelsPropertiesUseCase>()
        )
}
