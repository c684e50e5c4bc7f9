/*
 * Turns the restricted flag given at construction and the PIN-lock flag passed on each call into
 * one PlayerUnlockType, then writes it to the model.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import com.lormefen.agiletv.domain.model.enums.PlayerUnlockType

internal class ChannelDetailUnlockCallback(
    private val restricted: Boolean,
    private val model: BasePlayerViewModel
) : (Boolean) -> Unit {
    override fun invoke(lockedByPin: Boolean) {
        val result = when {
            restricted && lockedByPin -> PlayerUnlockType.BOTH
            restricted -> PlayerUnlockType.RESTRICTED
            lockedByPin -> PlayerUnlockType.LOCKED
            else -> PlayerUnlockType.NONE
        }

        // Playback counts as locked for every type except NONE: restricted=true with
        // lockedByPin=false gives RESTRICTED, so true is passed here.
        model.setIsPlaybackLocked(result != PlayerUnlockType.NONE)
        model._requirePin.value = result
    }
}
