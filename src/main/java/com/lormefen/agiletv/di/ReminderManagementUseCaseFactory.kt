/*
 * Builds a ReminderManagementUseCase for Koin, giving it the AgileRepository resolved from the
 * calling scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.usecase.ReminderManagementUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReminderManagementUseCaseFactory : Function2<Scope, ParametersHolder, ReminderManagementUseCase> {
    /**
     * Each call creates a new use case; get throws if AgileRepository cannot be resolved.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = ReminderManagementUseCase(p1.get<AgileRepository>())
}
