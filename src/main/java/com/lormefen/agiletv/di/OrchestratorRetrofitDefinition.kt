package com.lormefen.agiletv.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * It uses its own "orchestrator_client" OkHttpClient and the literal base URL shown.
 */
internal object OrchestratorRetrofitDefinition : (Scope, ParametersHolder) -> Retrofit {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = provideRetrofit(
        scope.get(named("orchestrator_client")),
        scope.get(),
        "https://register.service.example/",
    )
}
