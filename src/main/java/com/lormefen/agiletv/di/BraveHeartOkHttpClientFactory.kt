/*
 * Builds a second OkHttp client from interceptors resolved in the scope. It has the same logging,
 * request information, remote logs, performance and cache steps as the other client, plus its own
 * concurrency, proxy and connection settings. Application interceptors run in the order they were
 * added, with cache read last, and the network interceptors run only for requests that reach the
 * network.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.cache.http.CacheReadInterceptor
import com.lormefen.agiletv.data.cache.http.CacheWriteInterceptor
import com.lormefen.agiletv.data.interceptor.PerformanceInterceptor
import com.lormefen.agiletv.data.interceptor.RemoteLogsInterceptor
import com.lormefen.agiletv.data.interceptor.RequestInformationInterceptor
import com.lormefen.agiletv.data.utils.TraceCallEventListener
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlin.Function2
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import timber.log.Timber

internal object BraveHeartOkHttpClientFactory : Function2<Scope, ParametersHolder, OkHttpClient> {

    override fun invoke(scope: Scope, it: ParametersHolder): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // Logging
            addNetworkInterceptor(scope.get<HttpLoggingInterceptor>())
            // Request information
            addInterceptor(scope.get<RequestInformationInterceptor>())
            // Remote logs
            addInterceptor(scope.get<RemoteLogsInterceptor>())
            addInterceptor(scope.get<PerformanceInterceptor>().apply {
                setReplacements(mapOf("customers" to "c", "profiles" to "ps"))
            })

            // This raises the per-host limit to 30 from OkHttp's default of 5 and lowers the
            // overall cap from 64 to 30, so any further calls wait in the dispatcher queue until a
            // running one finishes.
            val dispatcher = Dispatcher().apply {
                maxRequests = 30
                maxRequestsPerHost = 30
            }
            dispatcher(dispatcher)

            // Connects directly, ignoring any proxy the system selector would otherwise pick.
            proxy(Proxy.NO_PROXY)

            // Keeps up to 30 idle connections, each closed after 10 idle minutes.
            connectionPool(ConnectionPool(30,
                10, // 10 min
                TimeUnit.MINUTES))
            // Cache write
            addNetworkInterceptor(scope.get<CacheWriteInterceptor>(
                qualifier = named("brave_heart_client_cache_write_interceptor")),
            )
            // Cache read
            addInterceptor(scope.get<CacheReadInterceptor>())
            // Cache reference
            cache(try {
                // A missing or failing app_cache is logged and yields null, leaving this client
                // without an HTTP cache.
                scope.getOrNull<Cache>(qualifier = named("app_cache"))
            } catch (e: Throwable) {
                Timber.e(e)
                null
            })
            // OkHttp asks this factory for a new listener on every call, unlike the single
            // listener instance the other client shares across calls.
            eventListenerFactory(TraceCallEventListener.FACTORY)
        }.build()
    }
}
