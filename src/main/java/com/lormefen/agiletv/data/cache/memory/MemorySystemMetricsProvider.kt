package com.lormefen.agiletv.data.cache.memory

/**
 * Implementers supply allocatedTotal, allocatedFree and totalDesignatedMemory in bytes, and the
 * rest is derived from them. For example, 512 MB designated, 256 MB allocated and 64 MB allocated
 * free give 192 MB used, 320 MB total free and 256 MB unallocated. With Long.MAX_VALUE designated,
 * isBounded is false and the free figures are huge.
 */
interface MemorySystemMetricsProvider {
    /**
     * Presently-allocated total memory available to VM, including summation of total memory
     * allocated for all allocated pages, whether occupied or unoccupied; this may grow up to
     * total designated
     */
    val allocatedTotal: Long

    /**
     * Presently-allocated unused memory
     */
    val allocatedFree: Long

    /**
     * Return the maximum amount of memory designated for use by the VM; this may be a fixed value
     * or may be Long.MaxValue. Invocation after a major garbage collection will return
     * the actual amount of memory available by discovering the equilibrium between
     * allocated and used value; this equilibrium may be characteristic of the GC tuning
     * parameters and platform and hardware capacity
     */
    val totalDesignatedMemory: Long

    /**
     * Return the presently-free designated memory on the whole; This returns the balance between
     * both allocated pages and unallocated pages.
     * @return total of all presently-free designated memory in bytes
     */
    val totalFreeMemory: Long
        get() = totalDesignatedMemory - usedMemory

    /**
     * Return whether the total allocated capacity has reached the designated maximum
     */
    val isAtMaximumAllocation: Boolean
        get() = allocatedTotal == totalDesignatedMemory

    /**
     * Return whether the VM is bounded in its memory allocation
     */
    val isBounded: Boolean
        get() = totalDesignatedMemory != java.lang.Long.MAX_VALUE

    /**
     * @return presently-used memory in total
     */
    val usedMemory: Long
        get() = allocatedTotal - allocatedFree

    /**
     * @return presently-unallocated memory available up to designated max
     */
    val unallocated: Long
        get() = totalDesignatedMemory - allocatedTotal
}
