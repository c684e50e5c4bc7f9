/*
 * Drives the Cast playback controls, replacing default actions with dialogs, channel zapping and
 * live time-shift seeking. A seek on an unshifted live stream asks ChromecastUtils to start a time
 * shift and parks the offset in timeShiftPosition. onStatusUpdated replays that offset through
 * onSeek once the receiver reports playing, then clears it. Seeks inside a shifted stream go
 * straight to the RemoteMediaClient.
 */
package com.lormefen.agiletv.chromecast.components

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.chromecast.dialog.VolumeDialog
import com.lormefen.agiletv.chromecast.dialog.closedcaptions.ClosedCaptionsDialog
import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.presentation.common.ChromecastTrickPlayListener
import com.lormefen.agiletv.utils.injectChromecastUtils
import com.lormefen.agiletv.utils.showDialog
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController

class ChromecastMediaController(
    private val activity: Activity,
    private val closedCaptionsDialog: ClosedCaptionsDialog,
    private val volumeDialog: VolumeDialog,
    private val analytics: AnalyticsYoubora
) : UIMediaController(activity), ChromecastTrickPlayListener {

    private val chromecastUtils: ChromecastUtils by injectChromecastUtils()

    /**
     * Pending offset for the starting time-shift stream; 0 means nothing is pending, so an offset
     * of exactly 0 is never replayed.
     */
    private var timeShiftPosition: Long = 0

    override fun onClosedCaptionClicked(view: View) {
        (activity as? FragmentActivity)?.showDialog(closedCaptionsDialog)
    }

    /**
     * On live, forward switches to the next channel (rewind picks the previous one); otherwise
     * both skip 10000 ms.
     */
    override fun onForwardClicked(view: View, isLive: Boolean) {
        if (isLive) {
            chromecastUtils.playNextLiveChannel(view.context)
        } else {
            super.onForwardClicked(view, 10000L)
        }
    }

    override fun onMuteToggleClicked(imageView: ImageView) {
        (activity as? FragmentActivity)?.showDialog(volumeDialog)
    }

    override fun onRewindClicked(view: View, isLive: Boolean) {
        if (isLive) {
            chromecastUtils.playPrevLiveChannel(view.context)
        } else {
            super.onRewindClicked(view, 10000L)
        }
    }

    override fun onSeek(position: Long, onWatchLive: Boolean) {

        analytics.onSeek()

        // Example: position -30000 on an unshifted stream starts the time shift at now minus 30
        // seconds.
        if (!chromecastUtils.isLiveStreamTimeShifted()) {
            chromecastUtils.isTimeShiftInProgress = true
            timeShiftPosition = position
            chromecastUtils.startLiveTimeShift(System.currentTimeMillis() + position)
        } else {

            val requestBuilder = MediaSeekOptions.Builder()

            if (onWatchLive) {
                requestBuilder.setIsSeekToInfinite(true)
            } else {
                // Relative to the receiver's current position: at 120000 ms, position -10000 seeks
                // to 110000 ms. With no client, no seek is sent.
                chromecastUtils.remoteMediaClient?.let { client ->
                    requestBuilder.setPosition(client.approximateStreamPosition + position)
                }
            }

            val seekRequest = requestBuilder.build()

            val seekResult = chromecastUtils.remoteMediaClient?.seek(seekRequest)

            // onSeekEnd fires only when the receiver confirms the seek.
            seekResult?.setResultCallback { result ->
                if (result.status.isSuccess) {
                    analytics.onSeekEnd()
                }
            }
        }
    }

    override fun onStatusUpdated() {
        super.onStatusUpdated()

        // Apply the pending time-shift seek once the live time-shift stream is playing
        if (remoteMediaClient?.playerState == MediaStatus.PLAYER_STATE_PLAYING && timeShiftPosition != 0L) {
            onSeek(position = timeShiftPosition, onWatchLive = false)

            chromecastUtils.isTimeShiftInProgress = false
            timeShiftPosition = 0
        }
    }
}
