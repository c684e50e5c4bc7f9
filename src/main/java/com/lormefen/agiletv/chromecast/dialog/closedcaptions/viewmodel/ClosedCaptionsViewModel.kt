/*
 * Holds the track list for a closed captions dialog in LiveData and rebuilds it when a selection
 * changes. setTracks stores the list, replacing null with an empty list, and getTracks exposes it
 * to observers as read-only LiveData. updateTracks works from whatever list is already stored, so
 * it only has tracks to rebuild after setTracks has run.
 */
package com.lormefen.agiletv.chromecast.dialog.closedcaptions.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lormefen.agiletv.domain.model.enums.TrackType
import com.lormefen.agiletv.domain.model.player.AudioTrack
import com.lormefen.agiletv.domain.model.player.SubtitleTrack
import com.lormefen.agiletv.domain.model.player.Track

class ClosedCaptionsViewModel : ViewModel(), LifecycleObserver {

    private val tracksData by lazy { MutableLiveData<List<Track>>() }

    /**
     * Every stored track is rebuilt as the requested kind, whatever its own class, and only the
     * track whose id equals the given id gets true as the flag. For example, ids "a" and "b" with
     * selectedSubtitleId "b" flag only "b". Any other type, or no stored list yet, leaves an empty
     * list.
     */
    fun updateTracks(trackType: TrackType, selectedAudioId: String? = null, selectedSubtitleId: String? = null) {
        tracksData.value = when (trackType) {
            TrackType.SUBTITLE -> tracksData.value?.map {
                SubtitleTrack(
                    it.id,
                    it.index,
                    it.languageTag,
                    it.id == selectedSubtitleId,
                    it.title,
                    it.codec
                )
            }
            TrackType.AUDIO -> tracksData.value?.map {
                AudioTrack(
                    it.id,
                    it.index,
                    it.languageTag,
                    it.id == selectedAudioId,
                    it.title,
                    it.codec
                )
            }
            else -> listOf()
        } ?: listOf()
    }

    fun getTracks(): LiveData<List<Track>> = tracksData

    fun setTracks(trackList: List<Track>?) {
        tracksData.value = trackList ?: listOf()
    }


}
