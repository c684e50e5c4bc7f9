/*
 * Koin factory that builds a ClosedCaptionsViewModel with no dependencies, ignoring both the scope
 * and any parameters passed at resolution.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.chromecast.dialog.closedcaptions.viewmodel.ClosedCaptionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClosedCaptionsViewModelDefinition : (Scope, ParametersHolder) -> ClosedCaptionsViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ClosedCaptionsViewModel {
        return ClosedCaptionsViewModel()
    }
}
