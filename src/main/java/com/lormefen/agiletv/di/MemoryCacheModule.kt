/*
 * Sets up a process-wide in-memory cache in Koin: one LruCacheImpl with String keys and
 * Serializable values backs every MemoryCacheDataSource. Because the module is created at start,
 * its singletons are built eagerly when Koin starts rather than on first use.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.cache.memory.LruCacheImpl
import com.lormefen.agiletv.data.cache.memory.MemoryCache
import com.lormefen.agiletv.data.cache.memory.MemoryCacheDataSource
import com.lormefen.agiletv.data.cache.memory.MemorySystemMetricsProvider
import com.lormefen.agiletv.data.cache.memory.impl.MemoryCacheDataSourceImpl
import com.lormefen.agiletv.data.cache.memory.impl.MemorySystemMetricsProviderImpl
import java.io.Serializable
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val memoryCacheModule: Module = module(createdAtStart = true) {

    // A factory, so each injection gets a new data source, but all of them share the single cache
    // registered under the "memoryCache" qualifier.
    factory<MemoryCacheDataSource>(named("MemoryDataSourceCache")) {
        MemoryCacheDataSourceImpl(memoryCache = get(named("memoryCache")))
    }

    single<MemoryCache<String, Serializable>>(named("memoryCache")) {
        LruCacheImpl(
            defaultEntryTTL = 60000L,
            memoryFraction = 8,
            memoryMetricsProvider = get(),
            ioDispatcher = get(named("ioDispatcher"))
        )
    }

    single<MemorySystemMetricsProvider> {
        MemorySystemMetricsProviderImpl()
    }
}
