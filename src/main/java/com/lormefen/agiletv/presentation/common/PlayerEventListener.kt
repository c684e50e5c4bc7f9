/*
 * Playback callbacks that a player UI can receive. Every method has an empty default body, so
 * implementers override only the events they need, such as buffering with its opening, initial and
 * multicast flags.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.domain.model.player.PlayerError

interface PlayerEventListener {
    fun onAdEnded() {}
    fun onAdSkipFunctionAvailable() {}
    fun onAdStart() {}
    fun onAudioFocusLost() {}
    fun onAudioTracksLoaded() {}
    fun onBufferStart(isOpening: Boolean, isInitialBuffering: Boolean, isMulticast: Boolean) {

    }
    fun onBufferEnd() {}
    fun onError(error: PlayerError) {}
    fun onLiveSeekable() {}
    fun onOpenFinished() {}
    fun onPaused() {}
    fun onPlayCompleted() {}
    fun onPlaying() {}
    fun onRenderStart() {}
    fun onSeekCompleted() {}
    fun onSubtitleTracksLoaded() {}
}
