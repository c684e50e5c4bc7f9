/*
 * Builds the Retrofit registered as "agilePubFrontal_api" from the OkHttpClient qualified
 * "pubfrontal_client", the shared Gson and AppConfiguration.agilePubFrontalUrl.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.application.AppConfiguration
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object PubFrontalRetrofitDefinition : (Scope, ParametersHolder) -> Retrofit {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = provideRetrofit(
        scope.get(named("pubfrontal_client")),
        scope.get(),
        AppConfiguration.agilePubFrontalUrl,
    )
}
