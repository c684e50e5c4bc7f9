/*
 * Builds a FullGuideEPGViewModel for Koin from the application context alone, ignoring the
 * injected parameters; androidApplication throws if Koin was started without an Android context.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.epg.viewModel.FullGuideEPGViewModel

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FullGuideEPGViewModelDefinition : Function2<Scope, ParametersHolder, FullGuideEPGViewModel> {
    override fun invoke(koinScope: Scope, params: ParametersHolder): FullGuideEPGViewModel =
        FullGuideEPGViewModel(
            applicationContext = koinScope.androidApplication()
        )
}
