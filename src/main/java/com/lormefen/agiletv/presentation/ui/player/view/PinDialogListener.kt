/*
 * Handles the PIN dialog's callbacks. Dismissal clears the fragment's showing flag and reapplies
 * the system bars for the current orientation 200 ms later. A valid PIN unlocks the content,
 * clears the previous play URL, shows the player background and lifts the playback lock before
 * starting playback.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.presentation.common.PinValidationListener
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel

class PinDialogListener(
        private val model: PlayerViewModel,
        private val fragment: PlayerFragment,
        private val channel: ChannelsWrapper
) : PinValidationListener {

    override fun onDismiss() {
        fragment.isPinDialogShowing = false
        fragment.handler.postDelayed({ fragment.configureSystemBars(fragment.orientation) }, 200)
    }

    override fun onPinValidated(isValid: Boolean) {
        // An invalid PIN changes no state here.
        if (isValid) {
            model.currentChannelUnlocked = true
            fragment.mViewModel.clearPlayUrl()
            fragment.showPlayerBackground(model.isChromecastConnected)
            model.setIsPlaybackLocked(false)
            model.setShowTimeShift(true)
            // The fragment's live flag picks the path. The channel given at construction is used
            // only for live playback.
            if (fragment.isLiveVideo) {
                fragment.playChannel(channel)
            } else {
                fragment.playVODContent()
            }
        }
    }

}
