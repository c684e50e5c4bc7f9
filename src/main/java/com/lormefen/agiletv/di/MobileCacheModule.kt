/*
 * Adds mobile bindings on top of baseHttpCacheModule: a Glide disk-cache policy per URL, a read
 * interceptor restricted to five API paths, and a separate OkHttpClient for Glide.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.commons.presentation.common.ILoadImageStrategyResolver
import com.lormefen.agiletv.data.cache.http.CacheReadInterceptor
import com.lormefen.agiletv.data.cache.http.CachePath
import com.lormefen.agiletv.data.cache.http.Path
import com.lormefen.agiletv.data.interceptor.RequestInformationInterceptor
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val mobileCacheModule: Module = module {

    includes(baseHttpCacheModule)

    single<ILoadImageStrategyResolver> {
        object : ILoadImageStrategyResolver {
            override fun onResolveDiskCacheStrategyFor(url: String): DiskCacheStrategy {

                // This is a substring match, so a proxy URL with more query parameters appended
                // still gets NONE; every other URL gets ALL, which stores both the source data and
                // the decoded result.
                return when {
                    //Images served through the proxy are not cached on disk.
                    (url.contains("https://images.service.example/v1/proxy?v=3")) -> { DiskCacheStrategy.NONE }

                    else -> DiskCacheStrategy.ALL
                }
            }

            /**
             * Returns true for every URL.
             */
            override fun shouldErrorFallbackRequestBeConfigured(url: String) = true
        }
    }

    single<CacheReadInterceptor> {
        // allowedPaths is set after construction, replacing whatever value the constructor left.
        with (CacheReadInterceptor(cache = get())) { this.apply {
            allowedPaths = setOf(
                CachePath(Path.AGILE_BOOKMARKS),
                CachePath(Path.AGILE_RECORDINGS),
                CachePath(Path.AGILE_RECORDING_MANAGEMENT),
                CachePath(Path.BRAVEHEART_RECOMMENDATIONS),
                CachePath(Path.BRAVEHEART_PAGED_SCHEDULES))
        } }
    }

    // Named so it doesn't clash with other OkHttpClient bindings; logging runs as a network
    // interceptor on each network hop, while RequestInformationInterceptor runs once per call.
    single<OkHttpClient>(named("glide_client")) {
        OkHttpClient.Builder()
            .addNetworkInterceptor(get<HttpLoggingInterceptor>())
            .addInterceptor(get<RequestInformationInterceptor>())
            .readTimeout(timeout = 30, unit = TimeUnit.SECONDS)
            .connectTimeout(timeout = 30, unit = TimeUnit.SECONDS)
            .build()
    }
}
