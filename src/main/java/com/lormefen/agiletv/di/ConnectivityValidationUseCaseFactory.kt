/*
 * Builds a ConnectivityValidationUseCase for Koin, handing it the ConnectivityRepository resolved
 * from the given scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.ConnectivityRepository
import com.lormefen.agiletv.domain.usecase.ConnectivityValidationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The ParametersHolder argument is never read, so the use case depends only on what the scope can
 * resolve.
 */
internal val `ConnectivityValidationUseCaseFactory` : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ConnectivityValidationUseCase> = { scope , parameterSet ->
    ConnectivityValidationUseCase(
        scope.get<ConnectivityRepository>(),
    )
}
