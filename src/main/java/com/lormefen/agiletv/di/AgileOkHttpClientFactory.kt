/*
 * Builds an OkHttp client from interceptors and services resolved in the Koin scope, in the form
 * of a Koin definition function that takes the scope and parameters. Interceptors added with
 * addInterceptor run once per call in the order they were added, so request information, remote
 * logs and performance all wrap the cache read step, which runs last. The logging and cache write
 * network interceptors run only when a request actually reaches the network, with logging first.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.cache.http.CacheReadInterceptor
import com.lormefen.agiletv.data.cache.http.CacheWriteInterceptor
import com.lormefen.agiletv.data.interceptor.PerformanceInterceptor
import com.lormefen.agiletv.data.interceptor.RemoteLogsInterceptor
import com.lormefen.agiletv.data.interceptor.RequestInformationInterceptor
import kotlin.Function2
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import timber.log.Timber

internal object AgileOkHttpClientFactory : Function2<Scope, ParametersHolder, OkHttpClient> {

    override fun invoke(scope: Scope, it: ParametersHolder): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // Logging
            addNetworkInterceptor(scope.get<HttpLoggingInterceptor>())
            // Request information
            addInterceptor(scope.get<RequestInformationInterceptor>())
            // Remote logs
            addInterceptor(scope.get<RemoteLogsInterceptor>())
            // Performance
            addInterceptor(scope.get<PerformanceInterceptor>().apply {
                // The performance interceptor is taken from the scope and configured in place
                // before it is added, with resource names paired with short labels.
                setReplacements(mapOf(
                    "bookmarks" to "id",
                    "completed-recordings" to "id",
                    "content" to "id",
                    "profiles" to "ps",
                    "recordings" to "id",
                    "reminders" to "id",
                    "scheduled-recordings" to "id",
                    "users" to "us",
                ))
            })
            // Cache read
            addInterceptor(scope.get<CacheReadInterceptor>())
            // Cache write
            addNetworkInterceptor(scope.get<CacheWriteInterceptor>(
                qualifier = named("agile_client_cache_write_interceptor")
            ))
            // Cache reference
            cache(try {
                // getOrNull yields null when no Cache is registered as app_cache, and the catch
                // also turns a failure while creating it into a logged error and null, so the
                // client is built without an HTTP cache instead of failing.
                scope.getOrNull<Cache>(qualifier = named("app_cache"))
            } catch (e: Throwable) {
                Timber.e(e)
                null
            })

            // Event listener
            eventListener(scope.get())
        }.build()
    }
}
