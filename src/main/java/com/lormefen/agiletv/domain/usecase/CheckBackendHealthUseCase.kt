/*
 * Fetches backend health from AgileRepository.checkBackEndHealth and returns it as is; the use
 * case takes no input, and the result may be null.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCaseNoParams
import com.lormefen.agiletv.domain.model.BackendHealthBO
import com.lormefen.agiletv.domain.repository.AgileRepository

class CheckBackendHealthUseCase(
    private val repository: AgileRepository
) : UseCaseNoParams<BackendHealthBO?>()
{
    override suspend fun run(): BackendHealthBO?
    {
        return repository.checkBackEndHealth()
    }
}
