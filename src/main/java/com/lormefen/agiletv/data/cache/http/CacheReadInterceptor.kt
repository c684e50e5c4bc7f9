package com.lormefen.agiletv.data.cache.http

import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.commons.utils.runningOnMultiCatch
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

/*
Caution! the max-stale and Cache Control only applies if offline mode is on

The following cache rules will be applied
- If offline mode is on, retrieve the response from the cache if max-stale configured
- Otherwise, make request
    - if problems to connect, retrieve response from cache
 */
class CacheReadInterceptor(
    private val cacheInvalidator: CacheInvalidator,
    private var allowedPaths: Set<CachePath>? = null
) : Interceptor {

    fun setAllowedPaths(allowedPaths: Set<CachePath>?) {
        this.allowedPaths = allowedPaths
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The Cache-Control rewrite must come before the call, because it decides whether the
        // network is touched at all.
        val request = configureMaxStaleIfNeeded(chain.request())
        var response = tryNetworkRequestOtherwiseGetFromCache(chain, request)
        // Ensure response comes from cache
        if (response.cacheResponse != null && response.networkResponse == null) {
            val invalidCacheKeys = cacheInvalidator.keysToBeRefreshed(request)
            if (invalidCacheKeys.isNotEmpty()) {
                Timber.tag("cacheReadInterceptor").v("keysToBeRefreshed: ${invalidCacheKeys.joinToString(",")}")
            }

            if (invalidCacheKeys.isEmpty() && allowedPaths?.findCachePath(request) != null) {
                // Nothing invalidated and the path is cacheable, the cached response can be used
                return response
            }

            Timber.tag("cacheReadInterceptor").v("Found invalid paths ${request.url}")
            // Cached response is outdated or not cacheable, fetch it again from the network
            response = chain.proceed(closeAndCreateNewNetworkRequest(request, response))
            // Keys are recorded only after the refetch returns. If it throws, they stay pending
            // and the next cached read retries.
            cacheInvalidator.updateRefreshedKeys(invalidCacheKeys)
        }
        return response
    }

    /**
     * Only cacheable paths with offline mode on get max-stale. Every other request goes out
     * unchanged.
     */
    private fun configureMaxStaleIfNeeded(origRequest: Request): Request {
        val cachePath = allowedPaths.findCachePath(origRequest)
        if (cachePath == null) {
            Timber.tag("cacheReadInterceptor").v("Not a cacheable URL ${origRequest.url}")
            return origRequest
        }

        var length: Long? = PreferencesHelper.agileConfigBO.maxStale
        // A configured value of zero or below falls back to the path's own max-stale. For example,
        // config 0 with a path value of 3600 gives 3600.
        if (length != null && length <= 0) {
            length = null
        }
        val maxStale = length ?: cachePath.path.maxStaleSeconds

        // With only-if-cached, OkHttp answers 504 instead of using the network when no cached
        // entry is within max-stale.
        val request = if (isOfflineModeEnabled() && maxStale != null) {
            Timber.tag("cacheReadInterceptor").v(
                "Configuring Cache-Control header with max-stale $maxStale for request ${origRequest.url} due to not having internet connectivity or being in offline mode"
            )
            //max-stale tells to use cache only for the max-stale value, as we don't have internet connectivity, any response returned by the
            // server will be a network error
            origRequest.newBuilder()
                .cacheControl(
                    CacheControl.Builder()
                        .onlyIfCached()
                        .maxStale(maxStale.toInt(), TimeUnit.SECONDS)
                        .build()
                )
                .build()
        } else {
            Timber.tag("cacheReadInterceptor").v(
                "No need to configure Cache-Control header for request ${origRequest.url}"
            )
            origRequest
        }
        return request
    }

    private fun isOfflineModeEnabled(): Boolean {
        return AgileApplication.applicationState.isOfflineModeEnabled
    }

    /**
     * Only these connectivity failures fall back to the cache, and other exceptions propagate.
     * FORCE_CACHE with nothing stored also yields a 504 response.
     */
    private fun tryNetworkRequestOtherwiseGetFromCache(chain: Interceptor.Chain, origRequest: Request) =
        runningOnMultiCatch(
            arrayOf(
                SocketTimeoutException::class,
                ConnectException::class,
                UnknownHostException::class,
                SocketException::class

            ), onTry = {
                chain.proceed(origRequest)
            }, onException = {
                Timber.tag("cacheReadInterceptor").v(
                    "An error occurred ${it.javaClass.name} when trying to execute network request ${origRequest.url}, information from cache will be retrieved"
                )

                val newRequestForcingCacheUse =
                    origRequest.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()

                chain.proceed(newRequestForcingCacheUse)
            }
        )

    private fun closeAndCreateNewNetworkRequest(request: Request, response: Response): Request {
        Timber.tag("cacheReadInterceptor")
            .v("old response for request ${request.url} force a network request to get the most up-to-date information")
        // The cached response is closed before the second proceed so its body is not left open.
        response.close()
        // FORCE_NETWORK skips the cache read, but the fresh response can still be stored.
        return request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build()
    }

    companion object
}
