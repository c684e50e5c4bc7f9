/*
 * Builds the main OkHttpClient with a disk cache. On Android TV a service-down interceptor goes
 * first, followed by network-level logging and four application interceptors in order. It also
 * takes the Koin "app_cache" Cache when that resolves, and a shared EventListener. Each get call
 * needs a matching Koin definition.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.interceptor.PerformanceInterceptor
import com.lormefen.agiletv.data.interceptor.RemoteLogsInterceptor
import com.lormefen.agiletv.data.interceptor.RequestInformationInterceptor
import com.lormefen.agiletv.data.interceptor.ServiceDownInterceptor
import com.lormefen.agiletv.data.interceptor.TraceparentInterceptor
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import okhttp3.Cache
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import timber.log.Timber

/**
 * Interceptors order:
 * 0) ServiceDownInterceptor: only on Android TV devices.
 * 1) HttpLoggingInterceptor: added as a network interceptor.
 * 2) RequestInformationInterceptor
 * 3) RemoteLogsInterceptor
 * 4) PerformanceInterceptor
 * 5) TraceparentInterceptor
 */
internal val ApiModuleCachedClient: Scope.(ParametersHolder) -> OkHttpClient = {

    val builder =  OkHttpClient.Builder()
    if(isAndroidTVDevice()) {
        // Added before the rest, this is the outermost application interceptor, so it sees each
        // call first and its response last.
        builder.addInterceptor(get<ServiceDownInterceptor>())
    }
     builder.addNetworkInterceptor(get<HttpLoggingInterceptor>())
        .addInterceptor(get<RequestInformationInterceptor>())
        .addInterceptor(get<RemoteLogsInterceptor>())
        .addInterceptor(get<PerformanceInterceptor>())
        .addInterceptor(get<TraceparentInterceptor>())
        // A failing cache lookup is logged and the client is built without a cache
        .cache(
            try {
                // getOrNull yields null when no "app_cache" definition exists, which leaves the
                // client uncached.
                getOrNull<Cache>(named("app_cache"))
            } catch (e: Throwable) {
                // Catching Throwable also covers errors raised while the Cache itself is being
                // created.
                Timber.e(e)
                null
            }
        )
        .eventListener(get<EventListener>())
        .build()

}
