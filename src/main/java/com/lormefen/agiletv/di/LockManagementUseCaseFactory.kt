/*
 * Creates LockManagementUseCase for Koin with its single dependency looked up in the given scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.LockManagementUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LockManagementUseCaseFactory : Function2<Scope, ParametersHolder, LockManagementUseCase> {
    /**
     * The argument type is taken from the constructor.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        LockManagementUseCase(scope.get())
}
