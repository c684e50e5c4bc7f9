/*
 * Runs after a detail's recordable episodes have loaded and pushes the loaded detail into the view
 * model. It updates the tags first, and only for taggeable or PVR items. It then marks the fetch
 * as finished, updates the buttons and requests the item's recordings.
 */
package com.lormefen.agiletv.presentation.ui.detail

import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.navigation.DetailNavigationItem
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.navigation.TaggeableNavigationRowItem

internal class DetailLoadedAction(
    private val detailNavigationItem: NavigationRowItem,
    private val viewModel: BaseDetailViewModel,
    private val detail: DetailNavigationItem
) : () -> Unit {
    override fun invoke() {
        // Other kinds of item skip the tag update but still get the three calls below.
        if (detailNavigationItem is TaggeableNavigationRowItem || detailNavigationItem is PvrBO) {
            viewModel.updateTags(detailNavigationItem.tagPid)
        }
        viewModel.onFetchDetailFinished(detail)
        viewModel.updateButtons(detail)
        viewModel.getRecordings(detailNavigationItem)
    }
}
