/*
 * Assembles an OkHttpClient from Koin-resolved parts: HTTP logging as a network interceptor, four
 * application interceptors run in the order added, and a shared EventListener.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.cache.http.CacheReadInterceptor
import com.lormefen.agiletv.data.interceptor.PerformanceInterceptor
import com.lormefen.agiletv.data.interceptor.RemoteLogsInterceptor
import com.lormefen.agiletv.data.interceptor.RequestInformationInterceptor
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Added last, CacheReadInterceptor is the innermost application interceptor, so it sees each
 * request after the other three.
 */
private val ApiModuleCacheReadClient: Scope.(ParametersHolder) -> OkHttpClient = {
    OkHttpClient.Builder()
        .addNetworkInterceptor(get<HttpLoggingInterceptor>())
        .addInterceptor(get<RequestInformationInterceptor>())
        .addInterceptor(get<RemoteLogsInterceptor>())
        .addInterceptor(get<PerformanceInterceptor>())
        .addInterceptor(get<CacheReadInterceptor>())
        .eventListener(get<EventListener>())
        .build()
}
