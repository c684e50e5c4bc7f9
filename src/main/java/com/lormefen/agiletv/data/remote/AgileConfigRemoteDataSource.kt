/*
 * Suspend contract that fetches AgileConfigBO, wrapped in the project's Result type.
 */
package com.lormefen.agiletv.data.remote

import com.lormefen.agiletv.domain.model.AgileConfigBO
import com.lormefen.agiletv.domain.utils.Result

interface AgileConfigRemoteDataSource {
    suspend fun getConfig(): Result<AgileConfigBO>
}
