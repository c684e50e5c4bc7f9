/*
 * Builds a CheckMulticastAvailableUseCase for Koin from the ConnectivityRepository held in the
 * given scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.ConnectivityRepository
import com.lormefen.agiletv.domain.usecase.CheckMulticastAvailableUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each time Koin calls this lambda, it builds a new use case around whatever
 * ConnectivityRepository the scope returns then.
 */
internal val `CheckMulticastAvailableUseCaseFactory` : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, CheckMulticastAvailableUseCase> = { scope , parameterSet ->
    CheckMulticastAvailableUseCase(
        scope.get<ConnectivityRepository>(),
    )
}
