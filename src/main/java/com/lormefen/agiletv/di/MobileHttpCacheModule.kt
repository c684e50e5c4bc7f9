/*
 * Builds the mobile Koin module, layering image and HTTP bindings on the base HTTP cache module.
 * It binds an image disk-cache strategy resolver, a shared cache-read interceptor limited to fixed
 * paths, and a named OkHttpClient for image loading built from container-resolved interceptors.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.commons.presentation.common.ILoadImageStrategyResolver
import com.lormefen.agiletv.data.cache.http.CachePath
import com.lormefen.agiletv.data.cache.http.CacheReadInterceptor
import com.lormefen.agiletv.data.cache.http.Path
import com.lormefen.agiletv.data.interceptor.RequestInformationInterceptor
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The custom getter builds a new Module each time this property is read.
 */
val mobileHttpCacheModule: Module
  get() = module {
    includes(getBaseHttpCacheModule())

    single<ILoadImageStrategyResolver> {
      object : ILoadImageStrategyResolver {
        // Images served through the proxy are never kept in the disk cache
        override fun onResolveDiskCacheStrategyFor(url: String): DiskCacheStrategy {
          // contains is a substring test, so any URL that embeds this text, even inside a query
          // parameter, also gets NONE.
          return if (url.contains("https://media.example/v1/proxy?v=3")) DiskCacheStrategy.NONE
          else DiskCacheStrategy.ALL
        }

        override fun shouldErrorFallbackRequestBeConfigured(url: String): Boolean = true
      }
    }

    single<CacheReadInterceptor> {
      CacheReadInterceptor(cacheInvalidator = get()).apply {
        setAllowedPaths(setOf(
          CachePath(Path.AGILE_BOOKMARKS),
          CachePath(Path.AGILE_RECORDINGS),
          CachePath(Path.AGILE_RECORDING_MANAGEMENT),
          CachePath(Path.BRAVEHEART_RECOMMENDATIONS),
          CachePath(Path.BRAVEHEART_PAGED_SCHEDULES)
        ))
      }
    }

    // Callers must ask for this client with named("glide_client"); an unqualified OkHttpClient
    // lookup does not resolve to it.
    single<OkHttpClient>(named("glide_client")) {
      OkHttpClient.Builder()
        .addNetworkInterceptor(get<HttpLoggingInterceptor>())
        .addInterceptor(get<RequestInformationInterceptor>())
        .readTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .build()
    }
  }
