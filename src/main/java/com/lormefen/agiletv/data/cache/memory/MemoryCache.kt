package com.lormefen.agiletv.data.cache.memory

/**
 * get returns null when no entry is held for the key.
 */
interface MemoryCache<K, V> {
    /**
     * Put an entry into the data source if it does not exists, if it does override the data.
     * @param key The key
     * @param value The data to put
     */
    fun put(key: K, value: V)

    /**
     * Retrieve an entry from data source.
     * @param key The key
     * @return The data associated with the key
     */
    operator fun get(key: K): V?
}
