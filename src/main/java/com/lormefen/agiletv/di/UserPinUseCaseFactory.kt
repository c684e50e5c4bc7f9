/*
 * Builds a UserPinUseCase from two scope lookups, AgileRepository then RegisterRepository, for use
 * as a Koin definition.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.RegisterRepository
import com.lormefen.agiletv.domain.usecase.UserPinUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserPinUseCaseFactory : Function2<Scope, ParametersHolder, UserPinUseCase> {
    /**
     * Both repositories are fetched in argument order, so an AgileRepository resolution failure
     * surfaces before RegisterRepository is requested.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = UserPinUseCase(p1.get<AgileRepository>(), p1.get<RegisterRepository>())
}
