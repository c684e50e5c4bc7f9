/*
 * Koin factory creating OnboardingPagerViewModel with only the Application taken from the scope;
 * resolution parameters are ignored.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.onboarding.viewmodel.OnboardingPagerViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OnboardingPagerViewModelDefinition : (Scope, ParametersHolder) -> OnboardingPagerViewModel {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OnboardingPagerViewModel {
        // Fails if Koin has no Android context registered.
        return OnboardingPagerViewModel(scope.androidApplication())
    }
}
