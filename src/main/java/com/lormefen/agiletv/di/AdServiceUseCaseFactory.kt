/*
 * Builds an AdServiceUseCase for Koin, taking its one AgileRepository dependency from the scope
 * passed in.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.usecase.AdServiceUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each call makes a new instance, and the ParametersHolder argument is ignored.
 */
internal val `AdServiceUseCaseFactory` : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, AdServiceUseCase> = { scope , parameterSet ->
    AdServiceUseCase(
        scope.get<AgileRepository>(),
    )
}
