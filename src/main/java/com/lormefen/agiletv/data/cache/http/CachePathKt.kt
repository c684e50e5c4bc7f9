/*
 * Finds the first cache path whose text appears, ignoring case, in a request's encoded path or
 * query. Requests whose method invalidates the cache, and a null receiver, yield null.
 */
@file:JvmName("CachePathKt")

package com.lormefen.agiletv.data.cache.http

import okhttp3.Request
import okhttp3.internal.http.HttpMethod

fun Iterable<CachePath>?.findCachePath(request: Request): CachePath? {
    return if (!HttpMethod.invalidatesCache(request.method)) {
        this?.firstOrNull { cachePath ->
            request.url.encodedPath.contains(cachePath.path.path, ignoreCase = true) ||
                    request.url.encodedQuery?.contains(cachePath.path.path, ignoreCase = true) ?: false
        }
    } else {
        null
    }
}
