/*
 * Turns a TrackConfig into selectable audio and subtitle choices for a settings screen.
 * setTrackConfig reads fixed language tag arrays from resources and builds one Track per tag. It
 * flags the track whose tag matches the config and publishes both lists before the config itself.
 * Saving a choice goes straight to PreferencesHelper without touching these lists.
 */
package com.lormefen.agiletv.presentation.ui.settings.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.player.AudioTrack
import com.lormefen.agiletv.domain.model.player.SubtitleTrack
import com.lormefen.agiletv.domain.model.player.Track
import com.lormefen.agiletv.domain.model.player.TrackConfig
import com.lormefen.agiletv.domain.utils.getLanguageNameOrDefault
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel

open class LanguagesViewModel(applicationContext: Application) : BaseViewModel(applicationContext) {

    protected val _audioTracks by lazy { MutableLiveData<List<Track>>() }
    protected val _subtitleTracks by lazy { MutableLiveData<List<Track>>() }

    private val _trackConfig by lazy { MutableLiveData<TrackConfig>() }

    fun setTrackConfig(config: TrackConfig) {
        // Each tag in this array doubles as the track's identifying arguments and as the value
        // compared with the config, and its array position becomes the index.
        val audioList = applicationContext.resources.getStringArray(R.array.audio_list)

        _audioTracks.value = audioList.mapIndexed { index, item ->
            AudioTrack(
                item,
                index,
                item,
                config.audio?.languageTag == item,
                getLanguageNameOrDefault(item, applicationContext.getString(R.string.player_audio_original))
            )
        }

        val subsList = applicationContext.resources.getStringArray(R.array.subtitles_list)
        // A synthetic entry leads the list with index -1, so it cannot share an index with a real
        // tag. It is flagged only when the config's subtitle tag is literally "none", and a null
        // config.subtitles flags no entry at all.
        val allSubs = mutableListOf(
            SubtitleTrack(
                null,
                -1,
                "none",
                config.subtitles?.languageTag == "none",
                applicationContext.getString(R.string.player_sub_none)
            )
        )

        // Real subtitle tags follow at indexes 0..n-1, so list position is one more than track
        // index; e.g. the second array item sits at position 2 with index 1.
        allSubs.addAll(
            subsList.mapIndexed { index, item ->
                SubtitleTrack(
                    item,
                    index,
                    item,
                    config.subtitles?.languageTag == item,
                    getLanguageNameOrDefault(item, applicationContext.getString(R.string.player_audio_original))
                )
            }
        )

        _subtitleTracks.value = allSubs
        // Set after both lists, so an observer of trackConfig already sees lists built from this
        // same config.
        _trackConfig.value = config
    }

    /**
     * Persists the chosen track for the profile and passes along the same localized label used by
     * the synthetic no-subtitle entry.
     */
    fun updateProfileLangConfig(track: Track, profileId: String?) {
        PreferencesHelper.updateProfileLangConfig(
            track,
            profileId,
            applicationContext.getString(R.string.player_sub_none)
        )
    }

    val audioTracks: LiveData<List<Track>>
        get() = _audioTracks

    val subtitleTracks: LiveData<List<Track>>
        get() = _subtitleTracks

    val trackConfig: LiveData<TrackConfig>
        get() = _trackConfig

}
