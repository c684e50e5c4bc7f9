/*
 * Fetches schedule items for one live channel between two times in seconds, limited by the current
 * parental rating setting.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.utils.getParentalRatingFilter

open class GetChannelProgramGuideUseCase(
    private val braveheartRepository: BraveheartRepository
) : UseCase<GetChannelProgramGuideUseCase.Params, List<NavigationRowItem>>() {

    data class Params(
        val liveChannelPid: String,
        val startTimeSec: Long,
        val endTimeSec: Long
    )

    /**
     * The itaas value of getParentalRatingFilter() is passed as the age limit, or null when no
     * filter is returned.
     */
    override suspend fun run(params: Params) =

        braveheartRepository.getSchedules(
            liveChannelPids = params.liveChannelPid,
            allowedAgeRating = getParentalRatingFilter()?.itaas,
            startTime = params.startTimeSec,
            endTime = params.endTimeSec
        )
}
