package com.lormefen.agiletv.presentation.ui.player.viewmodel

import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

/** Invoked after the PVR bookmark is fetched: fetch the backing channel's detail. */
internal class PvrChannelDetailAction(
  private val viewModel: BasePlayerViewModel,
  private val detailItem: NavigationRowItem
) : () -> Unit {
  override fun invoke() {
    // detailItem must be a PvrBO; any other type throws ClassCastException. The parental level
    // goes through checkRestrictedContent.
    viewModel.getChannelDetail(
      (detailItem as PvrBO).liveChannelPid,
      ParentalRating.checkRestrictedContent(detailItem.parentalLevel)
    )
  }
}
