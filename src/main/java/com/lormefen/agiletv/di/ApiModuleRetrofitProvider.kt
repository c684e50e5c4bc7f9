package com.lormefen.agiletv.di

import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Retrofit rejects a base URL not ending in "/"; calls go through "agile_client".
 */
private val ApiModuleRetrofitProvider: Scope.(ParametersHolder) -> Retrofit = {
    provideRetrofit(
        client = get<OkHttpClient>(named("agile_client")),
        gson = get<Gson>(),
        baseUrl = "https://register.service.example/"
    )
}
