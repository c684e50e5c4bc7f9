/*
 * Fetches the channel guide for the current time window through the parent use case, then keeps
 * only the items that overlap the caller's own start and end range.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.utils.secondsToMillis
import com.lormefen.agiletv.utils.currentTimeWindow

class GetNowNextChannelsUseCase(
    braveheartRepository: BraveheartRepository
) : GetChannelProgramGuideUseCase(braveheartRepository) {

    override suspend fun run(params: GetChannelProgramGuideUseCase.Params): List<NavigationRowItem> {
        // The caller's bounds are converted with secondsToMillis and are used only to filter,
        // never to fetch.
        val progression = LongRange(params.startTimeSec.secondsToMillis(), params.endTimeSec.secondsToMillis())
        val timeWindow = currentTimeWindow()
        // The fetch always uses currentTimeWindow, so an item outside that window cannot pass the
        // filter, whatever range the caller sent.
        val newParams = GetChannelProgramGuideUseCase.Params(
            liveChannelPid = params.liveChannelPid,
            startTimeSec = timeWindow.startTimeSec,
            endTimeSec = timeWindow.endTimeSec
        )
        // With bounds 1000..2000, item 500..1500 passes on its end, 1500..2500 on its start and
        // 500..2500 by spanning the range, while 2100..2500 is dropped.
        return super.run(newParams).filter {
            // keep only items overlapping the requested range
            (
                progression.first <= it.endTime() && it.endTime() <= progression.last ||
                    progression.first <= it.startTime() && it.startTime() <= progression.last ||
                    it.startTime() < progression.first && it.endTime() > progression.last
                )
        }
    }
}
