/*
 * Loads the live contents for a pid, filtered by the current parental rating when one is set, and
 * returns its schedule items with channel cover images. Schedules are returned only when the
 * contents include a LiveSeriesBO; otherwise the result is empty.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.enums.RelatedContentTypeEnum
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.utils.getParentalRatingFilter

class GetLiveSchedulesUseCase(private val braveheart: BraveheartRepository) :
    UseCase<GetLiveSchedulesUseCase.Params, List<LiveBO>>() {

    data class Params(val pid: String)

    private suspend fun getContentsFromBraveheart(pid: String): List<LiveBO> {
        /**
         * Null when no parental filter exists or the filter has no itaas value.
         */
        val ratingStr = getParentalRatingFilter()?.itaas

        val contents = braveheart.getContents(
            pid,
            RelatedContentTypeEnum.LIVE,
            ratingStr
        )
        val epg = contents.filterIsInstance<LiveSeriesBO>().firstOrNull()

        return epg?.let {
            val channels = contents.filterIsInstance<ChannelBO>()
            val schedules = contents.filterIsInstance<LiveBO>()

            // Each schedule takes the cover of the first channel whose pid equals its
            // liveChannelPid, e.g. liveChannelPid "c1" takes channel "c1"'s cover, or an empty
            // string when no channel matches.
            schedules.map {
                it.copy(
                    coverImageURL = channels.firstOrNull { ch -> ch.pid == it.liveChannelPid }?.coverImageURL.orEmpty()
                )
            }
        } ?: emptyList()
    }


    override suspend fun run(params: Params) = getContentsFromBraveheart(params.pid)

}
