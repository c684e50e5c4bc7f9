/*
 * Reads and writes values in a MemoryCache keyed by String, and turns every failure into a
 * MemoryCacheException. A key that is absent, or that maps to null, counts as a read failure, so
 * get never returns null to callers.
 */
package com.lormefen.agiletv.data.cache.memory.impl

import com.lormefen.agiletv.data.cache.memory.MemoryCache
import com.lormefen.agiletv.data.cache.memory.MemoryCacheDataSource
import com.lormefen.agiletv.data.cache.memory.MemoryCacheException

class MemoryCacheDataSourceImpl(
    private val memoryCache: MemoryCache<String, Any?>,
) : MemoryCacheDataSource {
    override suspend fun <T> get(key: String): T =
        runCatching {
            memoryCache[key] ?: throw IllegalStateException(
                "Requested key does not exists",
            )
        }.onFailure {
            throw MemoryCacheException("An error occurred when reading from cache", it)
        }.getOrNull() as T

    override suspend fun <T> put(
        key: String,
        value: T,
    ) {
        runCatching {
            memoryCache.put(key, value)
        }.onFailure {
            throw MemoryCacheException("An error occurred when trying to put in cache", it)
        }
    }
}
