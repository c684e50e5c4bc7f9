/*
 * Starts the work that follows showing a detail. It sets the record-only-current-emission flag and
 * loads recordable episodes, with a DetailLoadedAction as the follow-up. It then checks subtitle
 * visibility and handles the visit.
 */
package com.lormefen.agiletv.presentation.ui.detail

import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.navigation.DetailNavigationItem

internal class DetailShownAction(
    private val viewModel: BaseDetailViewModel,
    private val detail: DetailNavigationItem
) : () -> Unit {
    override fun invoke() {
        // True only when the item is a LiveBO; a null item gives false.
        viewModel.setHasRecordOnlyCurrentEmission(detail.detailNavigationItem is LiveBO)
        // With a null item, no episodes load and DetailLoadedAction never runs, but the two calls
        // below still do.
        detail.detailNavigationItem?.let { item ->
            viewModel.loadRecordableEpisodes(
                item,
                DetailLoadedAction(item, viewModel, detail)
            )
        }
        viewModel.checkSubtitleVisibility()
        viewModel.visitManagement()
    }
}
