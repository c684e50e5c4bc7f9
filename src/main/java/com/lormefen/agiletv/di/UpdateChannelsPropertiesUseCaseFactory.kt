/*
 * Produces an UpdateChannelsPropertiesUseCase for Koin, built on the AgileRepository taken from
 * the current scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.usecase.UpdateChannelsPropertiesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UpdateChannelsPropertiesUseCaseFactory : Function2<Scope, ParametersHolder, UpdateChannelsPropertiesUseCase> {
    /**
     * Invoke constructs anew on each call; how often that happens depends on how Koin registers
     * this factory.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = UpdateChannelsPropertiesUseCase(p1.get<AgileRepository>())
}
