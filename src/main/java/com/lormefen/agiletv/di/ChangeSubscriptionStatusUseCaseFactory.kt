/*
 * Supplies Koin with a ChangeSubscriptionStatusUseCase whose BraveheartRepository is resolved from
 * the scope doing the lookup.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.usecase.ChangeSubscriptionStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChangeSubscriptionStatusUseCaseFactory : Function2<Scope, ParametersHolder, ChangeSubscriptionStatusUseCase> {
    /**
     * Each call constructs a fresh use case, and get fails if no BraveheartRepository definition
     * is reachable.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = ChangeSubscriptionStatusUseCase(p1.get<BraveheartRepository>())
}
