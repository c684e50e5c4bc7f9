/*
 * Builds the AgileAPI service for Koin. It asks the scope for the Retrofit registered as
 * "agile_api" and lets Retrofit generate the interface proxy.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.api.AgileAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object AgileApiDefinition : (Scope, ParametersHolder) -> AgileAPI {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AgileAPI = scope.get<Retrofit>(qualifier = named("agile_api")).create(AgileAPI::class.java)
}
