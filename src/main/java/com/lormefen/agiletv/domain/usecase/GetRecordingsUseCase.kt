/*
 * Loads a user's recordings by choosing one of three repository queries from Params: scheduled
 * episodes only, one series, or the full list.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.PvrExpandSubtask
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.repository.AgileRepository

class GetRecordingsUseCase(private val agileRepository: AgileRepository):
    UseCase<GetRecordingsUseCase.Params, List<PvrBO>>(){

    override suspend fun run(params: Params): List<PvrBO> {
         // The scheduled-only flag takes priority over seriesId, and comparing it with true treats
         // both null and false as unset. For example, null with seriesId "s1" goes to the series
         // branch.
         if(params.retrieveOnlyScheduledEpisodes == true) {
            return agileRepository.getScheduledEpisodesRecordingsList(params.userId)
        } else if(!params.seriesId.isNullOrEmpty()){
             // Series results are narrowed to PvrBO, dropping other content types.
             return agileRepository.getRecordingsFromSeries(params.userId,
                 params.seriesId,
                 AgileRecordingStatus.parseFromPvrStatus(params.status)
             ).contentList.filterIsInstance<PvrBO>()
         }
        else {
            // One request is capped at 1000 items. The PvrStatus is first mapped to the
            // repository's status enum, and entries that fail the safe cast are dropped.
            return agileRepository.getRecordingsList(
                params.userId,
                status = AgileRecordingStatus.parseFromPvrStatus(params.status),
                limit = 1000
            ).contentList.mapNotNull { it as? PvrBO }
        }
    }

    data class Params(
        val status : PvrStatus,
        val expand : PvrExpandSubtask,
        val seriesId : String?=null,
        val retrieveOnlyScheduledEpisodes : Boolean? = false,
        val userId: String
    )
}
