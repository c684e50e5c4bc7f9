/*
 * Fetches the AgileConfigBO in a coroutine; the result may be null.
 */
package com.lormefen.agiletv.domain.repository

import com.lormefen.agiletv.domain.model.AgileConfigBO

interface AgileConfigRepository {
    suspend fun getConfig(): AgileConfigBO?
}
