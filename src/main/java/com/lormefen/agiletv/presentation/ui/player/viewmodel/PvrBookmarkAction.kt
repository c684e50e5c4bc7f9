package com.lormefen.agiletv.presentation.ui.player.viewmodel

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

/**
 * Fetches the bookmark for the PVR item and, once it's delivered, fetches the backing channel's
 * detail via [PvrChannelDetailAction].
 */
internal class PvrBookmarkAction(
  private val viewModel: BasePlayerViewModel,
  private val detailItem: NavigationRowItem
) : () -> Unit {
  override fun invoke() {
    // Passing PvrChannelDetailAction as the completion puts the channel detail request after the
    // bookmark fetch.
    viewModel.getBookmark(
      detailItem,
      PvrChannelDetailAction(viewModel, detailItem)
    )
  }
}
