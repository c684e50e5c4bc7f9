/*
 * Builds the app's OkHttpClient from interceptors, an optional disk cache and an event listener,
 * all resolved from the Koin scope. Application interceptors run in the order added. The
 * service-down check, present only on Android TV devices, therefore sees each call first, and the
 * cache-read interceptor sees it last.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.cache.http.CacheReadInterceptor
import com.lormefen.agiletv.data.interceptor.PerformanceInterceptor
import com.lormefen.agiletv.data.interceptor.RemoteLogsInterceptor
import com.lormefen.agiletv.data.interceptor.RequestInformationInterceptor
import com.lormefen.agiletv.data.interceptor.ServiceDownInterceptor
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import timber.log.Timber

internal object OkHttpClientDefinition : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = OkHttpClient.Builder().apply {
        if (isAndroidTVDevice()) {
            addInterceptor(scope.get<ServiceDownInterceptor>())
        }
        // As a network interceptor, logging sees only traffic that actually reaches the network,
        // not responses served from the cache.
        addNetworkInterceptor(scope.get<HttpLoggingInterceptor>())
        addInterceptor(scope.get<RequestInformationInterceptor>())
        addInterceptor(scope.get<RemoteLogsInterceptor>())
        addInterceptor(scope.get<PerformanceInterceptor>())
        addInterceptor(scope.get<CacheReadInterceptor>())
        // getOrNull yields null, meaning no disk cache, when none is registered. Any other failure
        // is logged and also leaves the client uncached.
        try {
            cache(scope.getOrNull<Cache>(qualifier = named("app_cache")))
        } catch (e: Throwable) {
            Timber.e(e)
        }
        eventListener(scope.get())
    }.build()
}
