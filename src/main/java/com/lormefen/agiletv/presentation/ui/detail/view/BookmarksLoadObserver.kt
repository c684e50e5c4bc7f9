package com.lormefen.agiletv.presentation.ui.detail.view

import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel

/**
 * [Observer] to load plain bookmarks and
 * propagate the [UpdateButtonsAction] lambda function.
 * @param viewModel The reference to [DetailViewModel] to use in this view.
 */
internal class BookmarksLoadObserver(
    private val viewModel: DetailViewModel,
) : (Boolean) -> Unit {
    /**
     * The emitted value is ignored. Without a detailNavigationItem no bookmarks load and the
     * buttons are not updated.
     */
    override fun invoke(changed: Boolean) {
        val detailItem = viewModel.detailNavigationItem
        if (detailItem != null) {
            viewModel.loadPlainBookmarks(
                UpdateButtonsAction(viewModel, detailItem)
            )
        }
    }
}
