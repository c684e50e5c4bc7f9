/*
 * Holds a profile's audio and subtitle choices. The secondary constructor builds a default made of
 * DEFAULT_LANG audio at index 0 and a selected "none" subtitle at index 1.
 */
package com.lormefen.agiletv.domain.model.player

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.utils.getLanguageNameOrDefault

/**
 * audio and subtitles are var and can be replaced after construction, while profileId stays fixed.
 */
data class TrackConfig(
    val profileId: String?,
    var audio: AudioTrack?,
    var subtitles: SubtitleTrack?
) {
    // Falls back to the stored profile when no profile id is given
    constructor(profileId: String?, noneTitle: String) : this(
        profileId ?: PreferencesHelper.profile?.id,
        AudioTrack(null, DEFAULT_ES_AUDIO_INDEX, DEFAULT_LANG, true, getLanguageNameOrDefault(DEFAULT_LANG, String.EMPTY)),
        SubtitleTrack(null, DEFAULT_ES_SUBTITLE_INDEX, Track.PROPERTY_NONE, true, title = noneTitle)
    )


    companion object {
        // This value serves as the default audio tag and as the key for its display name, which
        // falls back to empty.
        const val DEFAULT_LANG = "es"
        const val DEFAULT_ES_AUDIO_INDEX = 0
        const val DEFAULT_ES_SUBTITLE_INDEX = 1
    }
}
