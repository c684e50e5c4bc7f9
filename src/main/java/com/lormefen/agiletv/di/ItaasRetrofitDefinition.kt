/*
 * Builds the Retrofit registered as "itaas_client" from the OkHttpClient with that same qualifier.
 * Koin keeps the two apart because it keys definitions by type as well as qualifier.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.application.AppConfiguration
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ItaasRetrofitDefinition : (Scope, ParametersHolder) -> Retrofit {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = provideRetrofit(
        scope.get(named("itaas_client")),
        scope.get(),
        AppConfiguration.itaasLiveUrl,
    )
}
