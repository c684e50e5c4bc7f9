/*
 * Asks the view model to recompute the current event whenever a non-null end time is emitted. The
 * value itself is not used.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel

internal class CurrentEventLongObserver(private val model: PlayerViewModel) : (Long?) -> Unit {
    override fun invoke(endTime: Long?) {
        endTime?.run { model.getCurrentEvent() }
    }
}
