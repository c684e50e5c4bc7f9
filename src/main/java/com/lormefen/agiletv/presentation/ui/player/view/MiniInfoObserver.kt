/*
 * On each non-null schedules emission, tells the view model to refresh the mini info for the
 * fragment's current content type. The schedules themselves are not passed on.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel

internal class MiniInfoObserver(private val model: PlayerViewModel, private val fragment: PlayerFragment): (SchedulesWrapper?) -> Unit {
    override fun invoke(event: SchedulesWrapper?) {
        event?.run { model.updateMiniInfo(fragment.contentType) }
    }
}
