/*
 * Extends LanguagesViewModel for a player dialog with two modes, a track selector and a
 * default-language screen. The mode is held in dialogType, which starts at TRACK_SELECTOR. The
 * button handlers change the mode and fire one-shot LiveEvent signals for close, back and opening
 * preferences. setTracks fills the inherited track state according to the current mode, so onBack
 * or onOpenPrefs should run before it to choose what gets loaded.
 */
package com.lormefen.agiletv.presentation.ui.dialog.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.player.AudioTrack
import com.lormefen.agiletv.domain.model.player.SubtitleTrack
import com.lormefen.agiletv.presentation.ui.dialog.enums.TracksDialogType
import com.lormefen.agiletv.presentation.ui.settings.viewmodel.LanguagesViewModel
import com.lormefen.agiletv.utils.livedata.LiveEvent

class PlayerTracksDialogViewModel(applicationContext: Application) :
    LanguagesViewModel(applicationContext) {

    private val _onClose: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData() }
    private val _dialogType: MutableLiveData<TracksDialogType> by lazy { MutableLiveData(TracksDialogType.TRACK_SELECTOR) }
    private val _onOpenPrefs: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData() }
    private val _onBack: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData() }

    val dialogType: LiveData<TracksDialogType>
        get() = _dialogType

    val onBack: LiveData<LiveEvent<Boolean>>
        get() = _onBack

    val onClose: LiveData<LiveEvent<Boolean>>
        get() = _onClose

    val onOpenPrefs: LiveData<LiveEvent<Boolean>>
        get() = _onOpenPrefs

    fun onCloseClick() {
        _onClose.value = LiveEvent(true)
    }

    fun onBack() {
        // The mode is set before the event fires, so an observer of onBack that reads dialogType
        // already sees TRACK_SELECTOR.
        _dialogType.value = TracksDialogType.TRACK_SELECTOR
        _onBack.value = LiveEvent(true)
    }

    fun onOpenPrefs() {
        _dialogType.value = TracksDialogType.DEFAULT_LANGUAGE
        _onOpenPrefs.value = LiveEvent(true)
    }

    fun setTracks(audioList: List<AudioTrack>?, subtitleList: List<SubtitleTrack>?) {
        when (_dialogType.value) {
            TracksDialogType.TRACK_SELECTOR -> {
                _audioTracks.value = audioList
                _subtitleTracks.value = subtitleList
            }
            // In this mode the lists passed in are ignored, and the profile's stored language
            // settings are loaded instead, using the player_sub_none string as the title of the
            // no-subtitle option.
            TracksDialogType.DEFAULT_LANGUAGE -> {
                val defaultOption = applicationContext.getString(R.string.player_sub_none)
                val profileLangConfig = PreferencesHelper.getProfileLangConfig(noneTitle = defaultOption)
                setTrackConfig(profileLangConfig)
            }
            else -> {}
        }
    }

}
