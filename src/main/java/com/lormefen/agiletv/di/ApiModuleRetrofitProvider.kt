package com.lormefen.agiletv.di

import com.google.gson.Gson
import com.lormefen.agiletv.application.AppConfiguration
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Retrofit rejects a base URL not ending in "/" (AppConfiguration's always end with one); calls go
 * through "agile_client".
 */
internal val ApiModuleRetrofitProvider: Scope.(ParametersHolder) -> Retrofit = {
    provideRetrofit(
        client = get<OkHttpClient>(named("agile_client")),
        gson = get<Gson>(),
        urlBase = AppConfiguration.agileUrl
    )
}
