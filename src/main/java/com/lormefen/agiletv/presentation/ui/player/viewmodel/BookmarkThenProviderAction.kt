package com.lormefen.agiletv.presentation.ui.player.viewmodel

import com.lormefen.agiletv.domain.model.navigation.DetailNavigationItem
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

/**
 * Fetches the bookmark for the item and, once it's delivered, continues with
 * [ProductProviderAction].
 */
internal class BookmarkThenProviderAction(
  private val viewModel: BasePlayerViewModel,
  private val detailItem: NavigationRowItem,
  private val detail: DetailNavigationItem
) : () -> Unit {
  override fun invoke() {
    // ProductProviderAction is the completion, so its lock and PIN update runs only after this
    // fetch delivers the bookmark.
    viewModel.getBookmark(
      detailItem,
      ProductProviderAction(viewModel, detail)
    )
  }
}
