/*
 * Builds the navigation screen for the recordings under one period recording. It loads the
 * sub-recordings for the given id and status, keeps only PvrBO items, and groups them into rows:
 * by date when params.isTvShow is set, and by season otherwise. The resulting NavigationBO reuses
 * the id and title passed in, and all label texts come from Params.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.utils.checkEpisodePattern
import com.lormefen.agiletv.domain.utils.groupByDate
import com.lormefen.agiletv.domain.utils.groupBySeason
import com.lormefen.agiletv.domain.utils.isNotEmptyOrZero

class QuerySubPVRUseCase(private val rowContentHelper: RowContentHelper) : UseCase<QuerySubPVRUseCase.Params, NavigationBO>() {

    override suspend fun run(params: Params) = NavigationBO(
        params.periodPVRId,
        params.title,
        rows =
        rowContentHelper.getSubRecordings(params.periodPVRId, params.status).filterIsInstance<PvrBO>().run {
            if (params.isTvShow) groupRecordingsByDate(this, params) else groupRecordingsBySeason(this, params)
        })

    private fun groupRecordingsByDate(
        recordings: List<PvrBO>,
        params: Params
    ) = recordings.groupByDate(
        todayText = params.todayText,
        yesterdayText = params.yesterdayText,
        false
    ) { rowItem -> (rowItem as? PvrBO)?.copy(title = rowItem.title) ?: rowItem }

    private fun groupRecordingsBySeason(
        recordings: List<PvrBO>,
        params: Params
    ) = recordings.groupBySeason(
        seasonText = params.seasonText,
        noSeasonText = params.noSeasonText
    ) { rowItem ->
        (rowItem as? PvrBO)?.let { original ->
            original.copy(
                title = StringBuilder().apply {

                    // The episode prefix needs four checks to pass: a non-empty, non-zero number,
                    // the series flag, no TV-show flag on the item, and an episode title that does
                    // not already match the episode pattern. For example, number "3" with title
                    // "Pilot" gives "E3 Pilot".
                    if (original.episodeNumber.isNotEmptyOrZero() && original.isSeries && !original.isTVShow && !checkEpisodePattern(original.episodeTitle)) {
                        append("E${original.episodeNumber} ")
                    }

                    // Falls back to the show title when there is no episode title or the item
                    // itself is flagged as a TV show, so a TV-show item never gets an E prefix or
                    // its episode title.
                    append(
                        if (original.episodeTitle.isEmpty() || original.isTVShow)
                            original.title
                        else
                            original.episodeTitle
                    )
                }.toString()
            )
        } ?: rowItem
    }

    /**
     * periodPVRId and status are passed to the helper, isTvShow picks date or season grouping, and
     * the remaining texts label the rows.
     */
    data class Params(
        val seasonText: String,
        val noSeasonText: String,
        val title: String,
        val periodPVRId: String,
        val status: PvrStatus,
        val isTvShow: Boolean,
        val todayText: String,
        val yesterdayText: String
    )
}
