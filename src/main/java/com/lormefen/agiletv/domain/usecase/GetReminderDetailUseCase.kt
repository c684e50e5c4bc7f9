/*
 * Looks up the live program behind a reminder id through the itaas repository, returning the first
 * LiveBO found or null.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.repository.ItaasRepository

class GetReminderDetailUseCase(
    private val itaasRepository: ItaasRepository
) : UseCase<GetReminderDetailUseCase.Params, LiveBO?>() {

    override suspend fun run(params: Params): LiveBO? {
        // Adds the live content prefix only when it is missing, so bare and already-prefixed ids
        // give the same lookup key.
        val id = if(params.reminderId.startsWith(ContentType.LIVE.pid))
        {
            params.reminderId
        } else{
            ContentType.LIVE.pid + params.reminderId
        }
        // Results that are not LiveBO are dropped, and an empty list yields null.
        return itaasRepository.getLiveContents(
            id,
            false
        ).filterIsInstance<LiveBO>().firstOrNull()
    }

    data class Params(
        val reminderId: String
    )
}
