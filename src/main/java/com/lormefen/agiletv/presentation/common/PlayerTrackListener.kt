/*
 * Callbacks for a track picker. Handling a selected track is required, while the audio and
 * subtitle lists default to empty and the preferences hook does nothing.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.domain.model.player.AudioTrack
import com.lormefen.agiletv.domain.model.player.SubtitleTrack
import com.lormefen.agiletv.domain.model.player.Track

interface PlayerTrackListener: DismissListener {
    fun onTrackSelected(track: Track)
    fun getAudioList(): List<AudioTrack> = emptyList()
    fun getSubtitleList(): List<SubtitleTrack> = emptyList()
    fun openLanguagePreferences(){}
    /**
     * Dismissal is ignored by default, whatever pollNext says.
     */
    override fun onDismiss(pollNext: Boolean) {}
}
