/*
 * Koin factory returning a fresh OnboardingViewModel on each invoke; it reads nothing from the
 * scope and ignores parameters.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.onboarding.viewmodel.OnboardingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OnboardingViewModelDefinition : (Scope, ParametersHolder) -> OnboardingViewModel {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OnboardingViewModel {
        return OnboardingViewModel()
    }
}
