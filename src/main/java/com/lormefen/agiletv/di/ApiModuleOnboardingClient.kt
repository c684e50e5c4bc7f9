package com.lormefen.agiletv.di

import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.data.interceptor.PerformanceInterceptor
import com.lormefen.agiletv.data.interceptor.RegisterInterceptor
import com.lormefen.agiletv.data.interceptor.RemoteLogsInterceptor
import com.lormefen.agiletv.data.interceptor.RequestInformationInterceptor
import com.lormefen.agiletv.data.interceptor.TimeoutInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Interceptors order:
 * 1) HttpLoggingInterceptor: added as a network interceptor.
 * 2) RequestInformationInterceptor
 * 3) RemoteLogsInterceptor
 * 4) PerformanceInterceptor
 * 5) TimeoutInterceptor for "/api/onboarding/changeuser"
 */
internal val ApiModuleOnboardingClient: Scope.(ParametersHolder) -> OkHttpClient = {
    val builder =  OkHttpClient.Builder()
        .addNetworkInterceptor(get<HttpLoggingInterceptor>())
        .addInterceptor(get<RequestInformationInterceptor>())
        .addInterceptor(get<RemoteLogsInterceptor>())
        .addInterceptor(get<PerformanceInterceptor>())
    builder.addInterceptor(TimeoutInterceptor("/api/onboarding/changeuser", 30))
        .connectTimeout(50, TimeUnit.SECONDS)
        .readTimeout(50, TimeUnit.SECONDS)
        .writeTimeout(50, TimeUnit.SECONDS)

    // Non-production flavors only
    if(!AppConfiguration.isProductionFlavor)
        builder.addInterceptor(RegisterInterceptor())

    builder.build()
}
