/*
 * Reports JVM heap figures from the Runtime: free space inside the heap already allocated, the
 * size of that allocated heap, and the largest heap the JVM may grow to.
 */
package com.lormefen.agiletv.data.cache.memory.impl

import com.lormefen.agiletv.data.cache.memory.MemorySystemMetricsProvider

class MemorySystemMetricsProviderImpl : MemorySystemMetricsProvider {
    private val runtime by lazy {
        Runtime.getRuntime()
    }

    override val allocatedFree: Long
        get() = runtime.freeMemory()

    override val allocatedTotal: Long
        get() = runtime.totalMemory()

    override val totalDesignatedMemory: Long
        get() = runtime.maxMemory()
}
