/*
 * Completion of the now-and-next schedules request. It ignores the returned list, even when empty,
 * and has the view model recompute the current event.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel

internal class NowAndNextCallback(private val model: PlayerViewModel) : (List<SchedulesWrapper>) -> Unit {
    override fun invoke(schedules: List<SchedulesWrapper>) {
        model.getCurrentEvent()
    }
}
