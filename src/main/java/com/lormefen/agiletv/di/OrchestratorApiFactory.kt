/*
 * Turns the Retrofit registered under orchestrator_api into an OrchestratorAPI proxy whose calls
 * use that Retrofit's base URL and client; scope.get throws if no Retrofit has that qualifier.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.api.OrchestratorAPI
import kotlin.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object OrchestratorApiFactory : Function2<Scope, ParametersHolder, OrchestratorAPI> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): OrchestratorAPI = scope
        .get<Retrofit>(qualifier = named("orchestrator_api"))
        .create(OrchestratorAPI::class.java)
}
