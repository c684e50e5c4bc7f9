package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ProgramBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.navigation.TaggeableNavigationRowItem

/**
 * Replaces a ProgramBO with the CatchUpBO in [liveSchedules] whose liveProgramPid
 * equals the program's pid.
 */
internal class LiveSchedulesMapper(private val liveSchedules: List<NavigationRowItem>):
    (NavigationRowItem) -> NavigationRowItem {

    /**
     * Return the matching CatchUpBO with the channelLogoUrl of the ProgramBO,
     * or the item itself when there is no match or it is not a ProgramBO.
     */
    override fun invoke(program: NavigationRowItem): NavigationRowItem {
        // Only ProgramBO items can be replaced; every other item is returned unchanged.
        if(program is ProgramBO){
            // The first CatchUpBO whose liveProgramPid matches wins and keeps the program's
            // channel logo; with no match the program itself is returned.
            return liveSchedules.filterIsInstance<CatchUpBO>()
                .find { it.liveProgramPid == program.pid }
                ?.copy(channelLogoUrl = program.channelLogoUrl)
                ?: program as TaggeableNavigationRowItem
        } else return program
    }
}
