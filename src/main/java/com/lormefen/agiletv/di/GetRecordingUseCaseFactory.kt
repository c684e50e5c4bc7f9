/*
 * Builds GetRecordingUseCase for Koin with one dependency obtained from the supplied scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetRecordingUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetRecordingUseCaseFactory : Function2<Scope, ParametersHolder, GetRecordingUseCase> {
    /**
     * The dependency type comes from the constructor signature.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetRecordingUseCase(scope.get())
}
