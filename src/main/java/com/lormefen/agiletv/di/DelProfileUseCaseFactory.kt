/*
 * Builds a DelProfileUseCase for Koin from an AgileRepository and a BraveheartRepository, both
 * resolved from the given scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.usecase.DelProfileUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The two lookups are positional and must match the constructor's order, and either one fails if
 * its type cannot be resolved.
 */
internal val `DelProfileUseCaseFactory` : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, DelProfileUseCase> = { scope , parameterSet ->
    DelProfileUseCase(
        scope.get<AgileRepository>(),
        scope.get<BraveheartRepository>(),
    )
}
