/*
 * Wires the HTTP response cache into Koin: a disk cache, cache-write interceptors chosen by named
 * qualifiers, a cache invalidator and an OkHttp event listener. Because the module is created at
 * start, the "app_cache" single is opened eagerly, and the listener reads that same instance's
 * counters on every hit. The parameterised interceptor factories unpack their Koin parameters by
 * position, so callers must pass values in the declared order.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.data.cache.http.CacheInvalidator
import com.lormefen.agiletv.data.cache.http.CachePath
import com.lormefen.agiletv.data.cache.http.CacheWriteInterceptor
import com.lormefen.agiletv.data.cache.http.Path
import java.io.File
import okhttp3.Cache
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Response
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import timber.log.Timber

/**
 * Halves the size and retries whenever creating the cache throws, as long as the size is above 1
 * MB. From 10 MB it tries 5, 2.5, 1.25 and 0.625 MB, then returns null.
 */
fun getCacheObject(cacheDirectory: File, size: Long): Cache? {
    return try {
        Cache(
            directory = cacheDirectory,
            maxSize = size
        )
    } catch (t: Throwable) {
        Timber.e("Error creating cache file with size $size")
        if (size > 1_024 * 1_024) { //1MB min cache size
            getCacheObject(cacheDirectory, size / 2)
        } else {
            null
        }
    }
}

fun getBaseHttpCacheModule() = module(createdAtStart = true) {
    // This single can resolve to null, so every consumer has to handle a missing cache.
    single(named("app_cache")) {
        // 10MB cache
        getCacheObject(androidContext().cacheDir, 10L * 1_024 * 1_024)
    }
    // Parameters are destructured by position, so the paths set must come before maxAge.
    factory(named("CacheWriteInterceptorNamed_allowedPathsAndMaxAge")) { (paths: Set<CachePath>, maxAge: Long) ->
        CacheWriteInterceptor(paths, maxAge)
    }
    factory(named("CacheWriteInterceptorNamed_allowedPaths")) { (paths: Set<CachePath>) ->
        CacheWriteInterceptor(allowedPaths = paths)
    }
    factory(named("CacheWriteInterceptorNamed_maxAge")) { (maxAge: Long) ->
        CacheWriteInterceptor(maxAge)
    }
    factory(named("CacheWriteInterceptorNamed_noParameter")) {
        CacheWriteInterceptor()
    }
    factory(named("brave_heart_client_cache_write_interceptor")) {
        // BraveHeart recommendations and paged schedules are cached for 1 minute
        CacheWriteInterceptor(
            allowedPaths = setOf(
                CachePath(Path.BRAVEHEART_RECOMMENDATIONS),
                CachePath(Path.BRAVEHEART_PAGED_SCHEDULES)
            ), defaultMaxAge = 60L
        )
    }

    factory(named("agile_client_cache_write_interceptor")) {
        CacheWriteInterceptor(
            allowedPaths = setOf(
                CachePath(Path.AGILE_BOOKMARKS),
                CachePath(Path.AGILE_RECORDINGS),
                CachePath(Path.AGILE_RECORDING_MANAGEMENT)
            )
        )
    }

    single { CacheInvalidator() }

    single<EventListener> {
        // getOrNull plus the catch let the listener be built even when cache lookup fails; the
        // stats then print null.
        val cache: Cache? = try {
            getOrNull(named("app_cache"))
        } catch (t: Throwable) {
            Timber.e(t)
            null
        }

        object : EventListener() {

            override fun cacheHit(call: Call, response: Response) {
                val request = call.request()
                Timber.tag("cacheEventListener")
                    .v("cacheHit ${request.method} ${request.url}")
                // Stats are logged only on hits, as comma-separated totals taken from the shared
                // cache.
                Timber.tag("cacheEventListenerStats")
                    .v(
                        listOf(
                            "total: ${cache?.requestCount()}",
                            "hits: ${cache?.hitCount()}",
                            "network: ${cache?.networkCount()}",
                            "size: ${cache?.size()}",
                            "maxSize: ${cache?.maxSize()}"
                        ).joinToString("${String.COMMA} ")
                    )
            }

            /**
             * Misses log just the method and URL, with no counters.
             */
            override fun cacheMiss(call: Call) {
                val request = call.request()
                Timber.tag("cacheEventListener")
                    .v("cacheMiss ${request.method} ${request.url}")
            }
        }
    }
}
