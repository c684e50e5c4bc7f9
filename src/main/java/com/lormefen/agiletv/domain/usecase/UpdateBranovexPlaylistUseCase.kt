/*
 * Builds the live-channel playlist and stores it in PreferencesHelper.playerParamsList. Channels
 * whose pid is in the configured top channels come first, followed by the rest, each group keeping
 * its input order. Each channel becomes a PlayerParams entry holding its Widevine playback URL,
 * its multicast URL for the stored network, the profile's preferred audio and subtitle languages,
 * and a multicast flag from getChannelSourcePriority.
 */
package com.lormefen.agiletv.domain.usecase

import android.content.Context
import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.UseCaseNoResult
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.lormefen.agiletv.domain.model.enums.PlaybackSourcePriority
import com.lormefen.agiletv.domain.model.player.PlayerParams
import com.lormefen.agiletv.utils.getChannelSourcePriority

class UpdateBranovexPlaylistUseCase(private val context: Context) :
    UseCaseNoResult<UpdateBranovexPlaylistUseCase.Params>() {

    override suspend fun run(params: Params) {
        // partition returns a pair of lists: matching channels, then the others.
        // toList().flatten() joins them into one list. For example, channels A, B, C with only C
        // among the top channels become C, A, B.
        PreferencesHelper.topChannels.let { topChannelsConfiguration ->
            params.channels.partition { it.pid() in topChannelsConfiguration }
        }.toList().flatten().mapNotNull { channel ->
            val multicastNetwork = PreferencesHelper.multicastNetwork
            val multicastPlaybackUrl = channel.multicastPlaybackUrl(multicastNetwork)
            val playbackUrl = channel.playbackUrl(DrmScheme.WIDEVINE)
            val channelSrcPriority = channel.getChannelSourcePriority(
                context = context,
                drmScheme = DrmScheme.WIDEVINE,
                multicastAvailable = params.multicastAvailable,
                multicastNetwork = multicastNetwork
            )
            // The language config is read again for every channel. noneTitle is the localized text
            // used when no subtitle is chosen.
            val profileLangConfig = PreferencesHelper.getProfileLangConfig(
                noneTitle = context.getString(R.string.player_sub_none)
            )
            // Channels without a playback URL are left out of the playlist
            if (!playbackUrl.isNullOrBlank()) {
                // useMulticast is true only when the computed priority is MULTICAST. multicastUrl
                // is filled in either way.
                PlayerParams(
                    isLiveVideo = true,
                    isLiveTimeShifted = false,
                    streamUrl = playbackUrl,
                    channelPid = channel.pid,
                    multicastUrl = multicastPlaybackUrl,
                    preferredAudioLang = profileLangConfig.audio?.languageTag,
                    preferredSubLang = profileLangConfig.subtitles?.languageTag,
                    useMulticast = channelSrcPriority == PlaybackSourcePriority.MULTICAST
                )
            } else {
                null
            }
        }.let { playerParams ->
            PreferencesHelper.playerParamsList = playerParams
        }
    }

    data class Params(val channels: List<ChannelBO>, val multicastAvailable: Boolean)
}
