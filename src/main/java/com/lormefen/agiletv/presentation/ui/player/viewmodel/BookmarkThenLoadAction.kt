package com.lormefen.agiletv.presentation.ui.player.viewmodel

import com.lormefen.agiletv.domain.model.navigation.DetailNavigationItem
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

/**
 * Fetches the bookmark for the item and, once it's delivered, continues with
 * [ResumeOrStartAction].
 */
internal class BookmarkThenLoadAction(
  private val viewModel: BasePlayerViewModel,
  private val detailItem: NavigationRowItem,
  private val detail: DetailNavigationItem
) : () -> Unit {
  override fun invoke() {
    // ResumeOrStartAction is the completion, so it reads bookmarkPosition only after this fetch
    // delivers it.
    viewModel.getBookmark(
      detailItem,
      ResumeOrStartAction(viewModel, detail, detailItem)
    )
  }
}
