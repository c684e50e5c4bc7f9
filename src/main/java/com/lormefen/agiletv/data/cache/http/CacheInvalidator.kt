/*
 * Tracks which cached URL paths have been invalidated and, for each request URL, whether a fresh
 * network copy has been fetched since. Callers mark a path invalid, ask which keys a cached
 * request still needs refreshed, and record those keys once they have been fetched again. All
 * public methods synchronize on the instance, so the two sets change together.
 */
package com.lormefen.agiletv.data.cache.http

import java.util.Locale
import okhttp3.Request
import timber.log.Timber

class CacheInvalidator {

    /**
     * Lowercased invalidated path fragments; entries are only added, never removed.
     */
    private val invalidPaths = mutableSetOf<String>()
    /**
     * Keys of the form path_url already refreshed; a path's keys are dropped whenever that path is
     * invalidated again.
     */
    private val refreshedPaths = mutableSetOf<String>()

    @Synchronized
    fun invalidate(path: Path) {
        Timber.tag("cacheInvalidator").v("invalidate path $path")
        invalidate(path.path)
    }

    @Synchronized
    fun keysToBeRefreshed(request: Request): Set<String> {
        val keysToBeRefreshed = mutableSetOf<String>()
        invalidPaths.forEach { invalidPath ->
            if (request.url.encodedPath.contains(invalidPath, true)) {
                val fullUrlInvalidator = getKey(invalidPath, request.url.toString())
                if (!refreshedPaths.contains(fullUrlInvalidator)) {
                    Timber.tag("cacheInvalidator").v("will invalidate $fullUrlInvalidator")
                    keysToBeRefreshed.add(fullUrlInvalidator)
                }
            }
        }
        return keysToBeRefreshed
    }

    @Synchronized
    fun updateRefreshedKeys(refreshedKeys: Collection<String>) {
        Timber.tag("cacheInvalidator").v("updateRefreshedKeys $refreshedKeys")
        refreshedPaths.addAll(refreshedKeys)

    }

    @Synchronized
    private fun invalidate(path: String?) {
        Timber.tag("cacheInvalidator").v("invalidate $path")
        if (path.isNullOrBlank()) {
            return
        }

        invalidPaths.add(path.lowercase(Locale.ROOT))

        // Keys begin with the lowercased path, so a prefix match drops every URL refreshed under
        // it, and each of those URLs must be refetched once more.
        refreshedPaths.removeAll {
            it.startsWith(getKey(path, null))
        }

    }


    private fun getKey(invalidPath: String, fullUrl: String?): String {
        val invalidUrlPath = if (fullUrl == null) {
            invalidPath
        } else {
            "${invalidPath}_$fullUrl"
        }
        return invalidUrlPath.lowercase(Locale.ROOT)
    }

    companion object
}
