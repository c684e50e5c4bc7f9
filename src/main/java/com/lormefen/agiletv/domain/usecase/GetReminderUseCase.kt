/*
 * Fetches one reminder for a user and content id, scoped to the profile from
 * getProfileIdOrDefault, and passes on the repository's nullable result.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.ReminderBO
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault

class GetReminderUseCase(private val agileRepository: AgileRepository):
    UseCase<GetReminderUseCase.Params, ReminderBO?>(){

    override suspend fun run(params: Params): ReminderBO? {
        // The profile id is resolved on each run rather than carried in Params.
        return agileRepository.getReminder(params.userId, profileId = getProfileIdOrDefault(), contentId = params.reminderId)
    }

    data class Params(
        val reminderId : String,
        val userId : String
    )
}
