/*
 * Builds a LoginViewModel for Koin from the application context and nine use cases resolved from
 * the calling scope. The dependency list matches SplashViewModelDefinition except that no
 * CoroutineScope is passed, and the parameters holder is ignored.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetCatalogUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelsDataUseCase
import com.lormefen.agiletv.domain.usecase.GetDRMConfigUseCase
import com.lormefen.agiletv.domain.usecase.GetOnboardingUserDataUseCase
import com.lormefen.agiletv.domain.usecase.GetProvidersUseCase
import com.lormefen.agiletv.domain.usecase.GetSubscriptionsUseCase
import com.lormefen.agiletv.domain.usecase.LoginBraveheartUseCase
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.domain.usecase.RegisterDeviceUseCase
import com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoginViewModelDefinition : Function2<Scope, ParametersHolder, LoginViewModel> {
    /**
     * Arguments after the named context are positional, so their order must follow
     * LoginViewModel's constructor: QueryProfilesUseCase comes last even though it is imported
     * earlier. A use case without a Koin definition makes get throw when the view model is
     * requested.
     */
    override fun invoke(koinScope: Scope, params: ParametersHolder): LoginViewModel =
        LoginViewModel(
            applicationContext = koinScope.androidApplication(),
            koinScope.get<GetCatalogUseCase>(),
            koinScope.get<GetChannelsDataUseCase>(),
            koinScope.get<GetDRMConfigUseCase>(),
            koinScope.get<GetOnboardingUserDataUseCase>(),
            koinScope.get<GetProvidersUseCase>(),
            koinScope.get<GetSubscriptionsUseCase>(),
            koinScope.get<LoginBraveheartUseCase>(),
            koinScope.get<RegisterDeviceUseCase>(),
            koinScope.get<QueryProfilesUseCase>()
        )
}
