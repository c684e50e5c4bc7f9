package com.lormefen.agiletv.presentation.ui.player.viewmodel

import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.navigation.DetailNavigationItem
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

/** Invoked once the bookmark has been fetched: without a saved position, take the first media item
 * of the detail and fetch its bookmark; the channel detail is fetched in both cases. */
internal class ResumeOrStartAction(
  private val viewModel: BasePlayerViewModel,
  private val detail: DetailNavigationItem,
  private val detailItem: NavigationRowItem
) : () -> Unit {
  override fun invoke() {
    // A zero bookmark counts as no saved position, so playback starts from the first media item.
    if (viewModel.bookmarkPosition != null && viewModel.bookmarkPosition != 0L) {
      // detailItem must be a CatchUpBO; any other type throws ClassCastException.
      viewModel.getChannelDetail(
        (detailItem as CatchUpBO).liveChannelPid,
        ParentalRating.checkRestrictedContent(detailItem.parentalLevel)
      )
    } else {
      // An empty mediaList leaves mediaItem null, and the bookmark is requested with an empty pid.
      viewModel.mediaItem = detail.mediaList.firstOrNull()
      viewModel.getBookmark(
        false,
        viewModel.mediaItem?.pid ?: "",
      )
      viewModel.getChannelDetail(
        (detailItem as CatchUpBO).liveChannelPid,
        ParentalRating.checkRestrictedContent(detailItem.parentalLevel)
      )
    }
  }
}
