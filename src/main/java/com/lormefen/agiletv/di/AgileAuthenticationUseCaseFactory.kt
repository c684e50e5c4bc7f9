/*
 * Gives Koin an AgileAuthenticationUseCase built from an AgileAuthentication and a
 * RegisterRepository, both looked up in the given scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.AgileAuthentication
import com.lormefen.agiletv.domain.repository.RegisterRepository
import com.lormefen.agiletv.domain.usecase.AgileAuthenticationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The arguments are positional, so the two lookups must stay in the constructor's parameter order.
 */
internal val `AgileAuthenticationUseCaseFactory` : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, AgileAuthenticationUseCase> = { scope , parameterSet ->
    AgileAuthenticationUseCase(
        scope.get<AgileAuthentication>(),
        scope.get<RegisterRepository>(),
    )
}
