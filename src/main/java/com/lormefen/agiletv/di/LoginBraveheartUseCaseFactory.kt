/*
 * Supplies Koin with a LoginBraveheartUseCase backed by the BraveheartRepository resolved in the
 * current scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.usecase.LoginBraveheartUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LoginBraveheartUseCaseFactory : Function2<Scope, ParametersHolder, LoginBraveheartUseCase> {
    /**
     * The result type is inferred from the constructor call, matching the Function2 return type
     * declared above.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder) = LoginBraveheartUseCase(p1.get<BraveheartRepository>())
}
