/*
 * Builds a SplashViewModel for Koin from the application context, the same nine use cases as
 * LoginViewModelDefinition, and a CoroutineScope picked out by qualifier. Each invocation
 * constructs a new view model, and the parameters holder is never read.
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
import com.lormefen.agiletv.presentation.ui.splash.viewmodel.SplashViewModel

import kotlinx.coroutines.CoroutineScope

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SplashViewModelDefinition : Function2<Scope, ParametersHolder, SplashViewModel> {
    /**
     * The CoroutineScope lookup uses the qualifier named("ApplicationScope"); that string must
     * equal the one used when the scope was registered, or get finds no definition and throws. It
     * sits between RegisterDeviceUseCase and QueryProfilesUseCase to match the constructor's
     * positional order.
     */
    override fun invoke(koinScope: Scope, params: ParametersHolder): SplashViewModel =
        SplashViewModel(
            applicationContext = koinScope.androidApplication(),
            koinScope.get<GetCatalogUseCase>(),
            koinScope.get<GetChannelsDataUseCase>(),
            koinScope.get<GetDRMConfigUseCase>(),
            koinScope.get<GetOnboardingUserDataUseCase>(),
            koinScope.get<GetProvidersUseCase>(),
            koinScope.get<GetSubscriptionsUseCase>(),
            koinScope.get<LoginBraveheartUseCase>(),
            koinScope.get<RegisterDeviceUseCase>(),
            koinScope.get<CoroutineScope>(qualifier = named("ApplicationScope")),
            koinScope.get<QueryProfilesUseCase>()
        )
}
