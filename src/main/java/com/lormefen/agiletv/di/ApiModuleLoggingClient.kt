/*
 * Builds an OkHttpClient with the same chain as ApiModuleCacheReadClient: network-level HTTP
 * logging, then request-information, remote-logs, performance and cache-read application
 * interceptors in that order, and a shared EventListener.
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
 * Because logging is a network interceptor, it runs after all application interceptors and records
 * only requests that reach the network.
 */
private val ApiModuleLoggingClient: Scope.(ParametersHolder) -> OkHttpClient = {
    OkHttpClient.Builder()
        .addNetworkInterceptor(get<HttpLoggingInterceptor>())
        .addInterceptor(get<RequestInformationInterceptor>())
        .addInterceptor(get<RemoteLogsInterceptor>())
        .addInterceptor(get<PerformanceInterceptor>())
        .addInterceptor(get<CacheReadInterceptor>())
        .eventListener(get<EventListener>())
        .build()
}
