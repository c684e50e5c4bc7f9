/*
 * Builds GetRecordingsUseCase for Koin, fetching its single dependency from the scope at creation
 * time.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetRecordingsUseCaseFactory : Function2<Scope, ParametersHolder, GetRecordingsUseCase> {
    /**
     * Returns a newly constructed instance per call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetRecordingsUseCase(scope.get())
}
