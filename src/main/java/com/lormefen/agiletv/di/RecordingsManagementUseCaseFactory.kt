/*
 * Builds RecordingsManagementUseCase for Koin from a single dependency resolved in the supplied
 * scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.RecordingsManagementUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecordingsManagementUseCaseFactory : Function2<Scope, ParametersHolder, RecordingsManagementUseCase> {
    /**
     * Koin picks the dependency by the constructor parameter's type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        RecordingsManagementUseCase(scope.get())
}
