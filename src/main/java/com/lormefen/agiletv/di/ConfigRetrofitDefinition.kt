/*
 * Supplies the Retrofit that the module registers as "config_api" and that
 * AgileConfigApiDefinition reads. It pairs the OkHttpClient qualified "config_client" with the
 * shared Gson through provideRetrofit and ignores Koin parameters.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.application.AppConfiguration
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * The base URL is the configuration service root from AppConfiguration.
 */
internal object ConfigRetrofitDefinition : (Scope, ParametersHolder) -> Retrofit {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = provideRetrofit(
        scope.get(named("config_client")),
        scope.get(),
        AppConfiguration.configUrl,
    )
}
