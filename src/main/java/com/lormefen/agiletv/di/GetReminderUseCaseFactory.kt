/*
 * Constructs GetReminderUseCase for Koin from a single dependency resolved in the passed scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetReminderUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetReminderUseCaseFactory : Function2<Scope, ParametersHolder, GetReminderUseCase> {
    /**
     * Each invocation yields a separate instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetReminderUseCase(scope.get())
}
