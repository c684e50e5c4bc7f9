/*
 * Decides playback once an unlock type is known for the current content. NONE marks the content
 * unlocked and starts live or VOD playback. Any other type plays right away if the content was
 * already unlocked. Otherwise it shows the background, hides the menu options and opens the PIN
 * dialog, whose PinDialogListener resumes playback after a valid PIN. A null type is ignored.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import android.view.View
import com.lormefen.agiletv.domain.model.enums.PlayerUnlockType
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel

internal class UnlockTypeObserver(private val model: PlayerViewModel, private val fragment: PlayerFragment) :
        (PlayerUnlockType?) -> Unit {
    override fun invoke(playerUnlockType: PlayerUnlockType?) {
        playerUnlockType?.also { type ->
            when (type) {
                PlayerUnlockType.NONE -> {
                    model.currentChannelUnlocked = true
                    val channelsWrapper = model.currentChannel.value
                    channelsWrapper?.run {
                        // The player background is hidden only for a non-barker channel, after the
                        // first playback and without an active cast.
                        if (!channelsWrapper.isBarkerChannel() && !model.isFirstPlayback && !model.isChromecastConnected) {
                            fragment.mBinding.playerBackground.visibility = View.GONE
                        }
                    }
                    if (fragment.isLiveVideo) {
                        fragment.playChannel(model.currentChannel.value)
                    } else {
                        // return@also leaves only this lambda. VOD playback is skipped while the
                        // fragment holds a channel id, and also in picture-in-picture.
                        if (fragment.channelId != null) {
                            return@also
                        }
                        if (!model.isPipModeEnabledNow) {
                            fragment.playVODContent()
                        }
                    }
                }
                else -> {
                    // The flag is set by a valid PIN, by the NONE case, or by resume params on a
                    // channel change. A content unlocked once is therefore not re-prompted until
                    // that reset.
                    if (model.currentChannelUnlocked) {
                        model.setIsPlaybackLocked(false)
                        if (fragment.isLiveVideo) {
                            fragment.playChannel(model.currentChannel.value)
                        } else {
                            fragment.playVODContent()
                        }
                    } else {
                        fragment.showPlayerBackground(true)
                        fragment.onMenuOptionsVisibilityChange(false)
                        // Prevents a second dialog while one is open. PinDialogListener.onDismiss
                        // clears the flag.
                        if (!fragment.isPinDialogShowing) {
                            fragment.showPinDialog(type, model.currentChannel.value)
                        }
                    }
                }
            }
        }
    }
}
