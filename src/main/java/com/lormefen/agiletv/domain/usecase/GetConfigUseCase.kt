/*
 * Fetches the app configuration from the config repository and returns it unchanged, null
 * included.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCaseNoParams
import com.lormefen.agiletv.domain.model.AgileConfigBO
import com.lormefen.agiletv.domain.repository.AgileConfigRepository

class GetConfigUseCase(
    private val agileConfigRepository: AgileConfigRepository
) : UseCaseNoParams<AgileConfigBO?>() {

    override suspend fun run(): AgileConfigBO? = agileConfigRepository.getConfig()
}
