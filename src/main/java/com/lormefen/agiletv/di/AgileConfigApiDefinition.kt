/*
 * Builds the AgileConfigAPI proxy from the Retrofit qualified "config_api". That string must match
 * the qualifier under which the module registers the Retrofit.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.api.AgileConfigAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object AgileConfigApiDefinition : (Scope, ParametersHolder) -> AgileConfigAPI {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AgileConfigAPI = scope.get<Retrofit>(qualifier = named("config_api")).create(AgileConfigAPI::class.java)
}
