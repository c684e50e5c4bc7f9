/*
 * Builds a ChangeUserUseCase for Koin from the RegisterRepository found in the given scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.RegisterRepository
import com.lormefen.agiletv.domain.usecase.ChangeUserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * scope.get fails if no RegisterRepository can be resolved, so that failure reaches whoever asks
 * for this use case.
 */
internal val `ChangeUserUseCaseFactory` : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ChangeUserUseCase> = { scope , parameterSet ->
    ChangeUserUseCase(
        scope.get<RegisterRepository>(),
    )
}
