/*
 * Supplies a Koin factory that builds a DetailMoreViewModel with no arguments, ignoring both the
 * scope and any parameters passed in.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailMoreViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DetailMoreViewModelDefinition : Function2<Scope, ParametersHolder, DetailMoreViewModel> {
    override fun invoke(koinScope: Scope, params: ParametersHolder): DetailMoreViewModel =
        DetailMoreViewModel()
}
