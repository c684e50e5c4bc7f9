/*
 * Builds a CheckAdAvailableUseCase for Koin, wiring in the ConnectivityRepository resolved from
 * the caller's scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.ConnectivityRepository
import com.lormefen.agiletv.domain.usecase.CheckAdAvailableUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Any parameters the caller passes in through ParametersHolder go unused, because the one
 * dependency always comes from the scope.
 */
internal val `CheckAdAvailableUseCaseFactory` : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, CheckAdAvailableUseCase> = { scope , parameterSet ->
    CheckAdAvailableUseCase(
        scope.get<ConnectivityRepository>(),
    )
}
