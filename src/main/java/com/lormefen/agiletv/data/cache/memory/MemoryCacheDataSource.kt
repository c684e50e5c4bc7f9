package com.lormefen.agiletv.data.cache.memory

/**
 * Unlike MemoryCache, get declares MemoryCacheException rather than returning null, and both calls
 * must run in a coroutine.
 */
interface MemoryCacheDataSource {
    /**
     * Put an entry into the data source if it does not exists, if it does override the data.
     * @param key The key
     * @param value The data to put
     */
    suspend fun <T> put(key: String, value: T)

    /**
     * Retrieve an entry from data source.
     * @param key The key
     * @return The data associated with the key
     */
    @Throws(MemoryCacheException::class)
    suspend fun <T> get(key: String): T
}
