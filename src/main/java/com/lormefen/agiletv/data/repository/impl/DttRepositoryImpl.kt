/*
 * Gives the DttRepository contract a memory cache source, a TV utility and an Android Context, all
 * held as private constructor properties.
 */
package com.lormefen.agiletv.data.repository.impl

import android.content.Context

import com.lormefen.agiletv.data.cache.memory.MemoryCacheDataSource
import com.lormefen.agiletv.domain.repository.DttRepository
import com.lormefen.agiletv.utils.tv.TvUtil

class DttRepositoryImpl(
    private val memory: MemoryCacheDataSource,
    private val tvUtil: TvUtil,
    private val context: Context
) : DttRepository {

    private companion object
}
