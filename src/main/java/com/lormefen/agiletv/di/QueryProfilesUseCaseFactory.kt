/*
 * Builds a QueryProfilesUseCase for Koin from the AgileRepository resolved in the given scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each call returns a new instance, and the only dependency lookup is scope.get for
 * AgileRepository.
 */
internal val `QueryProfilesUseCaseFactory` : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, QueryProfilesUseCase> = { scope , parameterSet ->
    QueryProfilesUseCase(
        scope.get<AgileRepository>(),
    )
}
