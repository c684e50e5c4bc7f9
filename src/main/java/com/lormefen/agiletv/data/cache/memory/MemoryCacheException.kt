/*
 * Checked error for memory cache lookups, carrying an optional message and cause.
 */
package com.lormefen.agiletv.data.cache.memory

class MemoryCacheException(
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
