/*
 * Binds Cast playback state to whichever optional views of an expanded or mini controller were
 * passed in, skipping any that are null. On construction, and again each time the receiver reports
 * buffering, it copies metadata from the shared ChromecastUtils and then sets up either the live
 * layout or the catch-up layout. The live layout feeds the time bar from a progress listener that
 * fires every second. The catch-up layout resets the background margins and wires the rewind and
 * forward buttons. Seek and button actions go to the trickplay listener, and a supplied status
 * text is shown whenever a remote media request is sent.
 */
package com.lormefen.agiletv.chromecast.components

import android.graphics.Color
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.View
import androidx.core.view.isVisible
import com.lormefen.agiletv.R
import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.commons.R as CommonsR
import com.lormefen.agiletv.commons.presentation.common.BindingAdapter.setChannelLogo
import com.lormefen.agiletv.presentation.common.ChromecastTrickPlayListener
import com.lormefen.agiletv.presentation.common.BindingAdapter.parentalLevel as presentationSetParentalLevel
import com.lormefen.agiletv.presentation.components.PlayerTimeBar
import com.lormefen.agiletv.utils.injectChromecastUtils
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.uicontroller.UIController
import org.koin.core.component.KoinComponent
import timber.log.Timber

/**
 * Created to manage the UI components of the cast controller or mini controller bottom bar
 */
class ChromecastUIController constructor(
    private val trickplayListener: ChromecastTrickPlayListener? = null,
    private val rewindButton: ImageView? = null,
    private val forwardButton: ImageView? = null,
    private val vodSeekBar: View? = null,
    private val liveSeekBar: PlayerTimeBar? = null,
    private val vodSeekBarIndicator: View? = null,
    private val vodSeekBarMiniController: ProgressBar? = null,
    private val parentalRatingLabel: ImageView? = null,
    private val genresTextView: TextView? = null,
    private val spaceView: View? = null,
    private val channelLogoImage: ImageView? = null,
    private val infoTitleTextView: TextView? = null,
    private val expandedControlsBackground: ImageView? = null,
    private val expandedStatusTextView: Pair<TextView, String?>? = null,
) :
    UIController(), KoinComponent {

    // Dependencies
    private val chromecastUtils: ChromecastUtils by injectChromecastUtils()

    /**
     * The listener and the client it was added to are stored as a pair, so that a later setup can
     * remove the old listener from that same client before adding a new one; without this,
     * callbacks would pile up on each rebuffer.
     */
    private var progressListener: RemoteMediaClient.ProgressListener? = null
    private var progressClient: RemoteMediaClient? = null

    /**
     * Runs before the framework attaches this controller to a session, so the initial state comes
     * from ChromecastUtils rather than the inherited remoteMediaClient.
     */
    init {
        setUpUI()
    }

    /**
     * Set the UI for a Live channel
     */
    private fun initLiveUI() {
        liveSeekBar?.let { seekBar ->
            seekBar.listener = PlayerTimeBar.PlayerTimeBarListener { timeShiftMilliseconds, isFinalPosition ->
                trickplayListener?.onSeek(timeShiftMilliseconds, isFinalPosition)
            }

            // Registers on the client held by ChromecastUtils, not the inherited one; with no
            // client, the live bar gets no progress updates.
            chromecastUtils.remoteMediaClient?.let { client ->
                progressListener?.let { progressClient?.removeProgressListener(it) }
                val listener = RemoteMediaClient.ProgressListener { progressMs, durationMs ->
                    if (!chromecastUtils.isTimeShiftInProgress) {
                        if (chromecastUtils.isLiveStreamTimeShifted()) {
                            // Receiver progress is relative to liveStartTime, so a start of
                            // 1_000_000 ms and a progress of 30_000 ms places the bar at 1_030_000
                            // ms; the buffer end is offset the same way from the seekable range
                            // end.
                            seekBar.liveProgress = progressMs + chromecastUtils.liveStartTime
                            chromecastUtils.remoteMediaClient?.mediaStatus?.liveSeekableRange?.endTime?.let { endTime ->
                                seekBar.liveBuffer = chromecastUtils.liveStartTime + endTime
                            }
                        } else {
                            // When the stream is not time-shifted, both progress and buffer are
                            // pinned to the current wall-clock time, so the bar shows the live
                            // edge.
                            seekBar.liveProgress = System.currentTimeMillis()
                            seekBar.liveBuffer = System.currentTimeMillis()
                        }
                    }
                }
                progressListener = listener
                progressClient = client
                // The 1000 ms interval sets how often the bar is refreshed.
                client.addProgressListener(listener, 1000L)
            }
        }

        // Live layout shows the spacer and logo and hides both catch-up seek views.
        spaceView?.visibility = View.VISIBLE
        channelLogoImage?.visibility = View.VISIBLE
        vodSeekBarIndicator?.visibility = View.GONE
        vodSeekBar?.visibility = View.GONE
    }

    /**
     * Set the UI for a catch up (or VOD)
     */
    private fun initVodUI() {
        liveSeekBar?.visibility = View.GONE
        spaceView?.visibility = View.GONE
        channelLogoImage?.visibility = View.GONE

        expandedControlsBackground?.let {
            // Requires the background's parent to supply RelativeLayout.LayoutParams, otherwise
            // the cast throws.
            val newLayoutParams = (it.layoutParams as RelativeLayout.LayoutParams).apply {
                setMargins(0, 0, 0, 0)
            }
            it.layoutParams = newLayoutParams
        }

        // Both buttons pass false as the second listener argument, unlike any live handling.
        rewindButton?.let {
            it.setImageResource(R.drawable.ic_icon_trickplay_minus_10)
            it.setOnClickListener { view -> trickplayListener?.onRewindClicked(view, false) }
        }

        forwardButton?.let {
            it.setImageResource(R.drawable.ic_icon_trickplay_plus_10)
            it.setOnClickListener { view -> trickplayListener?.onForwardClicked(view, false) }
        }
    }

    /**
     * The progress bar background color depends on the stream type
     */
    private fun refreshMiniControllerSeekBar() {
        // Live streams get a transparent mini controller bar, while other streams get the seek bar
        // background color.
        if (chromecastUtils.isLiveStream()) {
            vodSeekBarMiniController?.setBackgroundColor(Color.TRANSPARENT)
        } else {
            vodSeekBarMiniController?.setBackgroundResource(CommonsR.color.seekbar_background)
        }
    }

    /**
     * Set the status label when a request is sent to the Chromecast device
     */
    private fun setExpandedControllerStatusText() {
        expandedStatusTextView?.let {
            val textView = it.first
            val statusText = it.second
            // A null or blank text leaves the label's previous text in place.
            if (!statusText.isNullOrBlank()) textView.text = statusText
        }
    }

    /**
     * Set UI according to stream type
     */
    private fun setUpUI() {
        // Metadata is refreshed before choosing the layout, and a live setup re-registers the
        // progress listener on every call.
        updateMetadata()

        if (chromecastUtils.isLiveStream()) {
            initLiveUI()
        } else {
            initVodUI()
        }
    }

    /**
     * Update the title, genre and parental level on the UI
     */
    private fun updateMetadata() {
        // The time bar's window is set regardless of stream type.
        liveSeekBar?.let {
            it.startTime = chromecastUtils.liveStartTime
            it.endTime = chromecastUtils.liveEndTime
        }

        channelLogoImage?.let {
            // The logo is hidden for non-live streams, but setChannelLogo still runs, even with a
            // null channel.
            it.isVisible = chromecastUtils.isLiveStream()
            val channel = chromecastUtils.mCurrentChannel
            setChannelLogo(it, channel?.logo())
        }

        // With no current item, the title, genre and parental label keep whatever they showed
        // before.
        chromecastUtils.mCurrentItem?.let { item ->
            parentalRatingLabel?.let {
                presentationSetParentalLevel(it, item.parentalLevel())
            }

            genresTextView?.let {
                it.text = item.genre()
            }

            infoTitleTextView?.let {
                it.text = item.title
            }
        }
    }

    override fun onMediaStatusUpdated() {
        // Uses the inherited client; only buffering rebuilds the UI, and every other state is just
        // logged.
        when (remoteMediaClient?.mediaStatus?.playerState) {
            MediaStatus.PLAYER_STATE_BUFFERING -> {
                refreshMiniControllerSeekBar()
                setUpUI()
                Timber.d("onMediaStatusUpdated MediaStatus.PLAYER_STATE_BUFFERING")
            }
            MediaStatus.PLAYER_STATE_IDLE -> Timber.d("onMediaStatusUpdated MediaStatus.PLAYER_STATE_IDLE")
            MediaStatus.PLAYER_STATE_LOADING -> Timber.d("onMediaStatusUpdated MediaStatus.PLAYER_STATE_LOADING")
            MediaStatus.PLAYER_STATE_PAUSED -> Timber.d("onMediaStatusUpdated MediaStatus.PLAYER_STATE_PAUSED")
            MediaStatus.PLAYER_STATE_PLAYING -> Timber.d("onMediaStatusUpdated MediaStatus.PLAYER_STATE_PLAYING")
            else -> {
                Timber.d("onMediaStatusUpdated MediaStatus.PLAYER_STATE_UNKNOWN")
            }
        }
    }

    /**
     * Invoked by the Cast framework before each request is sent to the receiver.
     */
    override fun onSendingRemoteMediaRequest() = setExpandedControllerStatusText()

    private companion object
}
