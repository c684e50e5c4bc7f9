/*
 * Koin factory building EmptyViewModel from the Application held in the scope; parameters passed
 * at resolution are ignored.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.common.viewmodel.EmptyViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyViewModelDefinition : (Scope, ParametersHolder) -> EmptyViewModel {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): EmptyViewModel {
        // androidApplication() needs Koin started with an Android context, or this lookup fails.
        return EmptyViewModel(scope.androidApplication())
    }
}
