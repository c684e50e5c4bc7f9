/*
 * Constructs QuerySubPVRUseCase for Koin, obtaining its one dependency from the scope passed in.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.QuerySubPVRUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QuerySubPVRUseCaseFactory : Function2<Scope, ParametersHolder, QuerySubPVRUseCase> {
    /**
     * A new instance is built on each call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        QuerySubPVRUseCase(scope.get())
}
