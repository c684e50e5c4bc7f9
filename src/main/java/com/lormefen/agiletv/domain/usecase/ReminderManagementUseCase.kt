/*
 * Adds or deletes a reminder for a live item through the repository, using the given user and the
 * profile resolved by getProfileIdOrDefault. It returns the repository's Boolean result.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.millisToDate
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.enums.ReminderMgmtAction
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault

class ReminderManagementUseCase(private val agileRepository: AgileRepository) : UseCase<ReminderManagementUseCase.Params, Boolean>() {

    override suspend fun run(params: Params): Boolean {

        val profileId = getProfileIdOrDefault()
        // Any action other than ADD or DELETE returns false without calling the repository,
        // although the profile id has already been resolved.
        return when (params.action) {
            ReminderMgmtAction.ADD -> {
                // The start time is formatted with the pattern shown; if millisToDate returns
                // null, an empty string is sent instead.
                agileRepository.addReminder(
                    params.userId,
                    profileId,
                    params.item.pid,
                    params.item.startTime.millisToDate("yyyy-MM-dd'T'HH:mm:ss'Z'") ?: ""
                )
            }
            ReminderMgmtAction.DELETE -> {
                agileRepository.deleteReminder(params.userId, profileId, params.item.pid)
            }
            else -> false
        }
    }

    data class Params(val item: LiveBO, val action: ReminderMgmtAction, val userId: String)
}
