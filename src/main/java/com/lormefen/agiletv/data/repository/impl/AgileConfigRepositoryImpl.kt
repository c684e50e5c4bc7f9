/*
 * Fetches the app configuration from the remote data source and unwraps its Result, so callers get
 * null for any error and never see the error details.
 */
package com.lormefen.agiletv.data.repository.impl

import com.lormefen.agiletv.data.remote.AgileConfigRemoteDataSource
import com.lormefen.agiletv.domain.model.AgileConfigBO
import com.lormefen.agiletv.domain.repository.AgileConfigRepository
import com.lormefen.agiletv.domain.utils.Result

class AgileConfigRepositoryImpl(
    private val remote: AgileConfigRemoteDataSource,
) : AgileConfigRepository {

    override suspend fun getConfig(): AgileConfigBO? =
        when (val result = remote.getConfig()) {
            is Result.Success -> result.data
            is Result.Error -> null
        }
}
