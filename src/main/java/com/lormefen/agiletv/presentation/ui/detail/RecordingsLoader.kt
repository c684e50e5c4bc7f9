/*
 * Requests recordings by series id for items that are series or TV show content. For any other
 * item it does nothing.
 */
package com.lormefen.agiletv.presentation.ui.detail

import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

internal class RecordingsLoader(
    private val item: NavigationRowItem,
    private val viewModel: BaseDetailViewModel
) : () -> Unit {
    override fun invoke() {
        if (item.isSeriesContent() || item.isTVShowContent()) {
            // The cast requires any item that passes either check to be a LiveBO; both its series
            // pid and its own pid are passed on.
            viewModel.getRecordingsBySeriesId((item as LiveBO).liveSeriesPid, false, item.pid)
        }
    }
}
