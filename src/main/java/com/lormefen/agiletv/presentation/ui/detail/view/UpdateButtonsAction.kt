package com.lormefen.agiletv.presentation.ui.detail.view

import com.lormefen.agiletv.domain.model.navigation.DetailNavigationItem
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel

/**
 * Lambda function to notify the [viewModel] to update
 * the buttons using the extras loaded.
 * @param viewModel The [DetailViewModel] to update.
 * @param detailItem The [DetailNavigationItem] loaded.
 */
internal class UpdateButtonsAction(
    private val viewModel: DetailViewModel,
    private val detailItem: DetailNavigationItem,
) : () -> Unit {
    /**
     * detailItem is fixed at construction, so buttons update from that item even if
     * detailNavigationItem changes later.
     */
    override fun invoke() {
        viewModel.updateButtons(detailItem)
    }
}
