package com.lormefen.agiletv.presentation.common

import android.view.View
import com.lormefen.agiletv.domain.model.player.AudioTrack
import com.lormefen.agiletv.domain.model.player.PlayerParams
import com.lormefen.agiletv.domain.model.player.SubtitleTrack
import com.lormefen.agiletv.domain.model.player.Track
import com.lormefen.agiletv.domain.model.player.VideoTrack

interface Player {
  fun name(): String

  fun play(channelPid: String, onPlayBackReady: (errorMessage: String?) -> Unit)
  fun play(params: PlayerParams)
  fun updateView(view: View? = null, isLive: Boolean = false)
  fun setAudioTrack(track: Track)
  fun setSubtitleTrack(track: Track)
  fun setVideoTrack(track: Track)

  fun pausePlaying()
  fun resumePlaying()
  fun stopAndClose()
  fun release(destroy: Boolean)

  fun getPreviousChannelPid(): String?
  fun getPreviousUrl(): String?
  fun setPreviousChannelPid(channelPid: String)
  fun setPreviousUrl(url: String)

  fun setDownloadErrors(errors: Int)
  fun setManifestParsingFailedErrors(errors: Int)

  fun videoTracks(): List<VideoTrack>
  fun selectedVideoTrack(): VideoTrack
  fun subtitleTracks(): List<SubtitleTrack>
  fun audioTracks(): List<AudioTrack>
  fun rendition(): Pair<Int, Int>
  fun liveBuffer(isLive: Boolean): Long
  fun duration(): Long
  fun position(isLive: Boolean): Long
  fun bitrate(): Long?
  fun alpha(value: Float)
  fun mute(on: Boolean)
  fun isPlaying(): Boolean

  fun setPosition(positionMs: Long, isLive: Boolean)
  fun isAdPlaying(): Boolean
  fun skipAd()
  fun isPreRollAd(): Boolean?
  fun adPosition(): Long?
  fun setEventListener(onPlayerEventListener: PlayerEventListener?)

  /**
   * Counters reset only when the channel differs from the previous one, so repeated calls for one
   * channel keep accumulating. A null previous value counts as different.
   */
  fun resetErrorsCountersByChannel(channelPid: String) {
    if (channelPid != getPreviousChannelPid()) {
      setDownloadErrors(0)
      setManifestParsingFailedErrors(0)
    }

    setPreviousChannelPid(channelPid)
  }

  /**
   * Same rule as resetErrorsCountersByChannel, but keyed by URL and its own stored previous value.
   */
  fun resetErrorsCountersByUrl(url: String) {
    if (url != getPreviousUrl()) {
      setDownloadErrors(0)
      setManifestParsingFailedErrors(0)
    }

    setPreviousUrl(url)
  }

  /**
   * Null by default. Implementations without ad support need not override it.
   */
  fun isAdSkippable(): Boolean? = null

  fun enterInPipMode() {}

  /**
   * Null by default, for players that report no DRM id.
   */
  fun drmId(): String? = null
}
