/*
 * Builds the Retrofit registered as "braveheart_api" through provideRetrofit. Its positional
 * arguments are the OkHttpClient qualified "braveheart_client", the unqualified Gson and
 * AppConfiguration.braveheartUrl.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.application.AppConfiguration
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object BraveheartClientRetrofitDefinition : (Scope, ParametersHolder) -> Retrofit {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = provideRetrofit(
        scope.get(named("braveheart_client")),
        scope.get(),
        AppConfiguration.braveheartUrl,
    )
}
