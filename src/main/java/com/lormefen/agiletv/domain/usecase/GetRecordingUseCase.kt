/*
 * Fetches one recording's detail for a user by emission id through the agile repository, and
 * passes on the nullable result unchanged.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.repository.AgileRepository

class GetRecordingUseCase(private val agileRepository: AgileRepository):
    UseCase<GetRecordingUseCase.Params, PvrBO?>(){

    override suspend fun run(params: Params): PvrBO? {
        // User id comes before emission id; both are plain Strings, so swapping them would still
        // compile.
        return agileRepository.getRecordingDetailByEmissionId(params.userId, params.emissionId)
    }

    data class Params(
        val emissionId : String,
        val status : PvrStatus,
        val userId: String
    )
}
