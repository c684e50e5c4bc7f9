/*
 * Binds a path to a max-age and an optional per-URL caching filter.
 */
package com.lormefen.agiletv.data.cache.http

import okhttp3.HttpUrl

data class CachePath(
    val path: Path,
    val maxAgeSeconds: Long? = path.maxAgeSeconds,
    val onShouldBeCached: ((HttpUrl) -> Boolean)? = null
)
