package com.lormefen.agiletv.presentation.ui.player.viewmodel

import com.lormefen.agiletv.domain.model.navigation.DetailNavigationItem
import com.lormefen.agiletv.domain.model.enums.PlayerUnlockType

/** Invoked once the bookmark has been fetched: marks playback as not live, takes title and provider
 * from the first product provider and updates the playback lock and PIN requirement. */
internal class ProductProviderAction(
  private val viewModel: BasePlayerViewModel,
  private val detail: DetailNavigationItem
) : () -> Unit {
  override fun invoke() {
    viewModel._isLive.value = false
    val productProvider = detail.productProviderList.firstOrNull()
    // With an empty provider list, channelVODTitle and providerId keep their previous values.
    productProvider?.let {
      viewModel.channelVODTitle = productProvider.title
      viewModel.providerId = productProvider.providerId
    }
    val unlockType = viewModel.getPlayerUnlockTypeForCurrentContent()
    // Any unlock type other than NONE locks playback; the same type is published as the PIN
    // requirement.
    viewModel.setIsPlaybackLocked(
      unlockType != PlayerUnlockType.NONE)
    viewModel._requirePin.value = unlockType
  }
}
