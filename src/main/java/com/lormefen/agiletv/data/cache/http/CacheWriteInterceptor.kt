package com.lormefen.agiletv.data.cache.http

import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

/**
 * When a cache path matches this interceptor will set Cache-Control headers with the configuration for max-age
 */
class CacheWriteInterceptor(
    private val allowedPaths: Set<CachePath>? = null,
    private val defaultMaxAge: Long = 60,
    private val maxAgeTimeUnit: TimeUnit = TimeUnit.SECONDS
) : Interceptor {
    //use for global configuration means using all parameters required, otherwise use the constructors below
    init {
        Timber.tag("cacheWriteInterceptor").v("init $defaultMaxAge $allowedPaths")
    }

    /**
     * With an empty path set findCachePath always returns null, so this instance never rewrites a
     * response.
     */
    constructor(maxAgeInSeconds: Long) : this(emptySet(), maxAgeInSeconds)
    constructor() : this(emptySet())

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        return configureCacheControl(request, response)
    }

    private fun configureCacheControl(origRequest: Request, response: Response): Response {
        // A matched path whose onShouldBeCached rejects the URL counts as no match, and the
        // response passes through untouched.
        val path = allowedPaths.findCachePath(origRequest)
            ?.let { allowedPaths ->
                if (allowedPaths.onShouldBeCached == null || allowedPaths.onShouldBeCached.invoke(origRequest.url)) {
                    allowedPaths
                } else {
                    null
                }
            }
        val responseModified = if (path != null) {
            Timber.tag("cacheWriteInterceptor").v("Will add cache header: ${origRequest.url}")

            // Example: maxAgeSeconds null with defaultMaxAge 60 gives max-age 60 in
            // maxAgeTimeUnit.
            val maxAge = path.maxAgeSeconds ?: defaultMaxAge
            when {
                // Paged schedules get a header only when the response has no Cache-Control,
                // matched by a case-insensitive header-name search.
                path.path == Path.BRAVEHEART_PAGED_SCHEDULES && !response.headers.names().any { it.contains("Cache-Control", true) } -> {
                    Timber.tag("cacheWriteInterceptor").v("Response from BH Paged schedules without Cache-Control header, we gonna add it to the response with max-age: $maxAge")
                    response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", buildCacheControl(maxAge).toString())
                        .build()
                }
                // For every other matched path the server's caching headers are always overridden
                // with the configured max-age.
                path.path != Path.BRAVEHEART_PAGED_SCHEDULES -> {
                    Timber.tag("cacheWriteInterceptor").v("Configuring Cache-Control header with max-age: $maxAge")

                    response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", buildCacheControl(maxAge).toString())
                        .build()
                }
                else -> {
                    response
                }
            }

        } else {
            response
        }
        return responseModified
    }

    private fun buildCacheControl(maxAge: Long): CacheControl {
        return CacheControl.Builder()
            .maxAge(maxAge.toInt(), maxAgeTimeUnit)
            .build()
    }

    companion object
}
