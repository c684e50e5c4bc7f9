/*
 * Keeps serializable values in an Android LruCache whose capacity is counted in serialized bytes,
 * with each value wrapped together with an absolute expiry time. A put wraps the value and inserts
 * it, then starts a periodic purge job if none is running and the cache is not empty. The purge
 * job drops expired entries. A get also drops an expired entry it finds and returns null. When a
 * removal leaves the cache empty, the purge job is cancelled, so it runs only while entries exist.
 */
package com.lormefen.agiletv.data.cache.memory

import android.util.LruCache
import com.lormefen.agiletv.commons.utils.launchPeriodicAsync
import com.lormefen.agiletv.utils.elapsedRealtime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.PrintWriter
import java.io.Serializable
import java.io.StringWriter

/**
 * A simple implementation for an LRU Cache
 * @param defaultEntryTTL is the default time to live for every item in the cache
 * @param memoryFraction represents how much memory from the total of the designated memory will use
 * @param memoryMetricsProvider to calculate the cache size in bytes
 */
class LruCacheImpl<K, V : Serializable>(
    private val defaultEntryTTL: Long,
    private val memoryFraction: Int,
    private val memoryMetricsProvider: MemorySystemMetricsProvider,
    ioDispatcher: CoroutineDispatcher
) : MemoryCache<K, V> {

    private val scope = CoroutineScope(ioDispatcher + SupervisorJob())
    private var autoPurgeJob: Job? = null

    /**
     * Capacity is the designated VM memory divided by memoryFraction and is fixed on first use.
     * For example, 256 MB with a fraction of 8 gives 32 MB. A fraction of 0 throws
     * ArithmeticException here.
     */
    private val cacheSizeInBytes: Int by lazy {
        (memoryMetricsProvider.totalDesignatedMemory / memoryFraction).toInt().also {
            printLog("LRU Cache Size: ${it / 1024} KB")
        }
    }

    private val lruCache: LruCache<K, CacheEntry> by lazy {
        object : LruCache<K, CacheEntry>(cacheSizeInBytes) {

            /**
             * This runs for evictions, explicit removals and replaced keys. Only a removal that
             * leaves the cache empty stops the purge job.
             */
            override fun entryRemoved(
                evicted: Boolean,
                key: K,
                oldValue: CacheEntry,
                newValue: CacheEntry?
            ) {
                super.entryRemoved(evicted, key, oldValue, newValue)
                printLog("LRU Cache on entry removed key : $key - evicted: $evicted")
                cancelAutoPurgeIfNeeded()
            }

            /**
             * Each entry's size is its Java-serialized byte count, so the LruCache budget and
             * size() are both in bytes. A null value counts as 0.
             */
            override fun sizeOf(key: K, value: CacheEntry?): Int {
                return value?.sizeOf()?.also {
                    printLog("put new object with size -> ${it / 1024} KB")
                } ?: 0
            }
        }
    }

    @Synchronized
    private fun cancelAutoPurgeIfNeeded() {
        if (lruCache.size() == 0) {
            autoPurgeJob?.cancel()
            autoPurgeJob = null
            printLog("Auto Purge has been cancelled")
        }
    }

    @Synchronized
    private fun configureAutoPurgeIfNeeded() {
        with(lruCache) {
            if (autoPurgeJob == null && size() > 0) {
                // The interval is the default TTL even for entries stored with their own entryTTL.
                // An expired entry stays until the next run unless a get removes it first.
                autoPurgeJob = scope.launchPeriodicAsync(
                    repeatMillis = defaultEntryTTL
                ) {
                    // Take a snapshot to run with the real values
                    val snapshot = snapshot()
                    // Looping over a snapshot copy lets entries be removed from the live cache
                    // during iteration.
                    for (entry in snapshot) {
                        if (entry.value.hasExpired()) {
                            remove(entry.key)
                        }
                    }

                    printLog("Auto Purge Finished - Current Memory Stats -> $memoryCurrentStats")
                }
                printLog("Auto Purge has been configured")
            }
        }
    }

    private val memoryCurrentStats: String
        get() = with(memoryMetricsProvider) {
            StringWriter().let { sw ->
                PrintWriter(sw).use { ps ->
                    ps.printf(
                        "Total: allocated %,d (%.1f%%) out of possible %,d; %s, %s %,d%n",
                        allocatedTotal, 100f * allocatedTotal / totalDesignatedMemory,
                        totalDesignatedMemory, if (isBounded) "bounded" else "unbounded",
                        if (isAtMaximumAllocation) "maxed out" else "can grow", unallocated
                    )
                    ps.printf(
                        "Used: %,d; %.1f%% of total (%,d); %.1f%% of allocated (%,d)%n",
                        usedMemory, 100f * usedMemory / totalDesignatedMemory, totalDesignatedMemory,
                        100f * usedMemory / allocatedTotal, allocatedTotal
                    )
                    ps.printf(
                        "Free: %,d (%.1f%%) out of %,d total; %,d (%.1f%%) out of %,d allocated%n",
                        totalFreeMemory, 100f * totalFreeMemory / totalDesignatedMemory,
                        totalDesignatedMemory, allocatedFree,
                        100f * allocatedFree / allocatedTotal, allocatedTotal
                    )
                    ps.printf(
                        "LRU Cache: Free space %d / Bytes Allocated Space %d Bytes / Percentage %.1f%%",
                        totalLruCacheFreeMemory,
                        totalLruCacheUsedMemory,
                        (100f * totalLruCacheUsedMemory) / totalLruCacheFreeMemory
                    )
                }
                sw.toString()
            }
        }

    /**
     * Removing the key fires entryRemoved, which may cancel the purge job.
     */
    fun remove(key: K) {
        lruCache.remove(key)

        printLog("Current Memory Stats -> $memoryCurrentStats")
    }

    /**
     * An expired entry is removed on read and reported as absent, the same as a missing key.
     */
    override fun get(key: K): V? {
        return lruCache[key]?.let {
            if (it.hasExpired()) {
                printLog("The key $key has expired")
                remove(key)
                null
            } else {
                it.entryValue
            }
        } as? V
    }

    override fun put(key: K, value: V) {
        put(key, value, defaultEntryTTL)
    }

    /**
     * The entryTTL argument is relative, but the stored deadline is absolute: a put at
     * elapsedRealtime 10_000 with a TTL of 5_000 expires at 15_000. An entry larger than the whole
     * budget is trimmed out by LruCache at once, so no purge job starts for it.
     */
    fun put(key: K, value: V, entryTTL: Long) {
        lruCache.put(key, CacheEntry(value, elapsedRealtime() + entryTTL))
        configureAutoPurgeIfNeeded()

        printLog("Current Memory Stats -> $memoryCurrentStats")
    }

    /**
     * lruCache.size() is the byte total from sizeOf, so this is capacity minus stored bytes. Used
     * space is therefore that byte total.
     */
    private val totalLruCacheFreeMemory: Int
        get() = cacheSizeInBytes - lruCache.size()

    private val totalLruCacheUsedMemory: Int
        get() = cacheSizeInBytes - totalLruCacheFreeMemory

    /**
     * entryTTL holds the absolute elapsedRealtime deadline, not a duration.
     */
    class CacheEntry(val entryValue: Any, private val entryTTL: Long) : Serializable {

        /**
         * This serializes the whole entry, so the count includes stream and class-descriptor
         * overhead. A value that cannot be serialized throws NotSerializableException during put.
         */
        fun sizeOf(): Int {
            ByteArrayOutputStream().use { baos ->
                ObjectOutputStream(baos).use {
                    it.writeObject(this)
                    it.flush()
                }
                return baos.toByteArray().size
            }
        }

        /**
         * Expiry is inclusive: at exactly the deadline, the entry already counts as expired.
         */
        fun hasExpired(): Boolean = elapsedRealtime() >= entryTTL
    }

    private fun printLog(message: String) {
    }
}
