/*
 * Fetches a user's recordings of one series, grouped by state: run calls the repository once per
 * PvrStatus, in sequence, and keeps only the PvrBO items.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.repository.AgileRepository

class GetAllRecordingsBySeriesUseCase(
    private val agileRepository: AgileRepository
) : UseCase<GetAllRecordingsBySeriesUseCase.Params, Map<PvrStatus, List<PvrBO>>>() {

    /**
     * Entries in contentList that are not PvrBO are dropped, so a list may be empty even when the
     * repository returned content.
     */
    private suspend fun getRecordings(params: Params, status: PvrStatus): List<PvrBO> {
        return agileRepository.getRecordingsFromSeries(
            params.userId,
            params.seriesId,
            AgileRecordingStatus.parseFromPvrStatus(status)
        ).contentList.filterIsInstance<PvrBO>()
    }

    override suspend fun run(params: Params): Map<PvrStatus, List<PvrBO>> {
        return buildMap<PvrStatus, List<PvrBO>> {
            // Recorded first, then scheduled recordings of the series
            this[PvrStatus.RECORDED] = getRecordings(params, PvrStatus.RECORDED)

            // Both keys are always set, and buildMap keeps insertion order, so RECORDED comes
            // first when the map is iterated.
            this[PvrStatus.SCHEDULED] = getRecordings(params, PvrStatus.SCHEDULED)
        }
    }


    /**
     * The repository call takes userId before seriesId, the reverse of this declaration order.
     */
    data class Params(
        val seriesId: String,
        val userId: String
    )
}
