/*
 * Abstraction over a playback engine, covering live and URL playback, track selection, position
 * and ad control, and error counters kept per source. The default reset methods zero both error
 * counters only when the channel or URL changes, so repeated failures on the same source keep
 * adding up.
 */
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
  fun updateView(view: View, isLive: Boolean = false)
  fun setAudioTrack(track: Track)
  fun setSubtitleTrack(track: Track)
  fun setVideoTrack(track: Track)

  fun pausePlaying()
  fun resumePlaying()
  fun stopAndClose()
  fun release(destroy: Boolean)

  var previousChannelPid: String?
  var previousUrl: String?

  var downloadErrors: Int
  var manifestParsingFailedErrors: Int

  fun videoTracks(): List<VideoTrack>
  fun selectedVideoTrack(): VideoTrack
  fun subtitleTracks(): List<SubtitleTrack>
  fun audioTracks(): List<AudioTrack>
  fun rendition(): Pair<Int, Int>?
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
  var eventListener: PlayerEventListener?

  fun resetErrorsCountersByChannel(channelPid: String) {
    // Example: on channel A with two download errors, a reset for A again keeps 2, while a reset
    // for B zeroes both. The id is stored either way.
    if (channelPid != previousChannelPid) {
      downloadErrors = 0
      manifestParsingFailedErrors = 0
    }

    previousChannelPid = channelPid
  }

  /**
   * The same rule keyed on URL, tracked through previousUrl and separate from previousChannelPid.
   */
  fun resetErrorsCountersByUrl(url: String) {
    if (url != previousUrl) {
      downloadErrors = 0
      manifestParsingFailedErrors = 0
    }

    previousUrl = url
  }

  /**
   * Defaults to null rather than false, so an implementation that doesn't override it gives no
   * answer either way.
   */
  fun isAdSkippable(): Boolean? = null

  fun enterInPipMode() {}

  fun drmId(): String? = null
}
