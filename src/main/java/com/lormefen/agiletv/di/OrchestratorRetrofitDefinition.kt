package com.lormefen.agiletv.di

import com.lormefen.agiletv.application.AppConfiguration
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * It uses its own "orchestrator_client" OkHttpClient and its base URL from AppConfiguration.
 */
internal object OrchestratorRetrofitDefinition : (Scope, ParametersHolder) -> Retrofit {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = provideRetrofit(
        scope.get(named("orchestrator_client")),
        scope.get(),
        AppConfiguration.orchestratorUrl,
    )
}
