/*
 * Builds a GetDRMConfigUseCase from two scope lookups: the AgileAuthentication and the
 * RegisterRepository.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.AgileAuthentication
import com.lormefen.agiletv.domain.repository.RegisterRepository
import com.lormefen.agiletv.domain.usecase.GetDRMConfigUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetDRMConfigUseCaseFactory : Function2<Scope, ParametersHolder, GetDRMConfigUseCase> {
    /**
     * The arguments are resolved left to right, so a missing AgileAuthentication fails before
     * RegisterRepository is looked up.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = GetDRMConfigUseCase(p1.get<AgileAuthentication>(), p1.get<RegisterRepository>())
}
