/*
 * Builds a ModifyProfileUseCase for Koin, resolving an AgileRepository and then a
 * BraveheartRepository from the given scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.usecase.ModifyProfileUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Like the delete-profile factory, it passes the two repositories in constructor order and never
 * reads the ParametersHolder argument.
 */
internal val `ModifyProfileUseCaseFactory` : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ModifyProfileUseCase> = { scope , parameterSet ->
    ModifyProfileUseCase(
        scope.get<AgileRepository>(),
        scope.get<BraveheartRepository>(),
    )
}
