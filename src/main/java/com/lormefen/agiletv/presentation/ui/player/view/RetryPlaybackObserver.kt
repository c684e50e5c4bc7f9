/*
 * Retries playback when an authorization value is emitted, but only if device registration is true
 * and the player is not playing. A null playing state counts as not playing, and the emitted value
 * is ignored.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel

internal class RetryPlaybackObserver(private val model: PlayerViewModel, private val fragment: PlayerFragment) : (Boolean?) -> Unit {
    override fun invoke(isUserAuthorized: Boolean?) {
        val isDeviceRegistered = model.isDeviceRegistered.value
        if (isDeviceRegistered == true && model.isPlaying.value != true) {
            fragment.mViewModel.retryPlayback()
        }
    }
}
