/*
 * Hosts the player view and drives playback through PlayerManager from the ViewModel's LiveData:
 * playChannelPid and playUrl start playback, and stopProgress starts or stops the work posted to a
 * main-looper handler. While playback runs, that handler repeats a progress update every second
 * and, for non-live content without an ad URL, a bookmark save at getBookmarkInterval(). The
 * fragment listens to PlayerManager from onResume until onStop. Its callbacks call stopProgress
 * with a flag, and the stopProgress observer reacts to that. A picture-in-picture broadcast
 * receiver is registered in onPause and unregistered in onResume or onDestroy, so PiP controls act
 * only while the fragment is not resumed. onStop saves a bookmark, then releases the player.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import com.lormefen.agiletv.R
import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.databinding.FragmentPlayerViewBinding
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.player.PlaybackAnalyticsParams
import com.lormefen.agiletv.domain.model.player.PlayerError
import com.lormefen.agiletv.domain.model.player.PlayerParams
import com.lormefen.agiletv.domain.utils.getBookmarkInterval
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.PlayerEventListener
import com.lormefen.agiletv.presentation.common.PlayerManager
import com.lormefen.agiletv.presentation.common.PlayerViewPortMode
import com.lormefen.agiletv.presentation.receivers.PipActionReceiver
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import com.lormefen.agiletv.utils.doOnceOnDraw
import com.lormefen.agiletv.utils.injectChromecastUtils
import com.lormefen.agiletv.utils.injectPlayer
import com.lormefen.agiletv.utils.setPIPParams
import kotlin.math.max
import kotlin.math.min

class PlayerViewFragment : BaseFragment<FragmentPlayerViewBinding, PlayerViewModel>(
    R.layout.fragment_player_view,
    PlayerViewModel::class
), PlayerEventListener {

    // Variables
    private val handler = Handler(Looper.getMainLooper())

    // Inject
    private val playerManager: PlayerManager by injectPlayer()

    private val chromecastUtils: ChromecastUtils by injectChromecastUtils()

    // Runnable
    private val progressRunnable = object : Runnable {
        // Removing pending copies of itself first keeps at most one copy queued, even when the
        // observer posts it again while it is already scheduled. Live content reports the live
        // buffer as the bound; other content reports the duration.
        override fun run() {
            handler.removeCallbacks(this)
            with(mViewModel) {
                if (isLiveVideo()) {
                    setLiveProgress(playerManager.position(), playerManager.liveBuffer())
                } else {
                    setProgress(playerManager.position(), playerManager.duration())
                }
            }
            handler.postDelayed(this, 1000)
        }
    }

    private val addBookmarkRunnable = object : Runnable {
        // Self-rescheduling loop like progressRunnable. addBookmark saves nothing while the player
        // is paused, so a queued run at that point does no harm.
        override fun run() {
            handler.removeCallbacks(this)
            addBookmark()
            handler.postDelayed(this, getBookmarkInterval())
        }
    }

    // Data Observers
    override fun observeViewModel(viewModel: PlayerViewModel) {
        with(viewModel) {
            stopProgress.observe(viewLifecycleOwner) { stopProgress ->
                if (stopProgress) {
                    // A null token clears every pending callback, so both the progress and
                    // bookmark loops stop together.
                    handler.removeCallbacksAndMessages(null)
                } else {
                    // Bookmarks are kept only for non-live content with no ad URL. The same check
                    // gates the loop in onOpenFinished.
                    if (!isLiveVideo() && adServiceUrl == null) {
                        handler.post(addBookmarkRunnable)
                    }
                    handler.post(progressRunnable)
                }
            }

            isDeviceRegistered.observe(viewLifecycleOwner) { isDeviceRegistered ->
                if (isDeviceRegistered) {
                    // Retries only when nothing is playing, so a registration update during
                    // playback does not restart the stream.
                    if (!playerManager.isPlaying()) mViewModel.retryPlayback()
                }
            }

            isLiveContentLoading.observe(viewLifecycleOwner) { isLiveContentLoading ->
                setPlayerVisibility(!isLiveContentLoading)
            }

            playChannelPid.observe(viewLifecycleOwner) { channelPid ->
                channelPid?.let {
                    this@PlayerViewFragment.playChannelPid(it)
                }
            }

            playUrl.observe(viewLifecycleOwner) { url ->
                url?.let {
                    playStream(it)
                }
            }
        }
    }

    fun setPlayerVisibility(isVisible: Boolean) {
        mBinding.rootContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setUpDataBinding(binding: FragmentPlayerViewBinding, viewModel: PlayerViewModel) {
        with(binding) {
            playerViewModel = viewModel
            lifecycleOwner = this@PlayerViewFragment
        }
        // The ViewModel is added as a lifecycle observer, so it receives this fragment's lifecycle
        // events.
        lifecycle.addObserver(viewModel)
    }

    // Play
    private fun playChannelPid(channelPid: String) {
        with(mViewModel) {
            with(playerManager) {
                PlaybackAnalyticsParams(
                    channelTitle = getChannelTitle(),
                    programTitle = getProgramTitle(),
                    playbackType = contentPlaybackType
                ).also { playbackAnalyticsParams ->
                    playChannelPlaylistItem(
                        channelPid,
                        mBinding.playerContentPlayerInput.getBranovexPlayerView(),
                        comeFromTimeShift,
                        playbackAnalyticsParams
                    )
                    // The initial position is cleared once playback is requested, so it applies to
                    // one start only.
                    playerInitialPosition = null
                }
            }
        }
    }

    /**
     * With startFromCurrentProgress, a non-null current progress wins. Otherwise
     * playerInitialPosition is used. The player gets the trimmed URL, and analytics records it
     * untrimmed.
     */
    private fun playStream(playUrl: String, startFromCurrentProgress: Boolean = false) {
        with(mViewModel) {
            with(playerManager) {
                PlayerParams(
                    isLiveVideo = isLiveVideo(),
                    isLiveTimeShifted = isLiveVideoTimeShifted(),
                    streamUrl = playUrl.trim(),
                    initialPosition = getCurrentProgress()?.takeIf { startFromCurrentProgress }
                        ?: playerInitialPosition,
                    preferredAudioLang = getAudioTrackInfo()?.languageTag,
                    preferredSubLang = getSubtitleTrackInfo()?.languageTag,
                    vastUrl = adServiceUrl
                ).also { playerParams ->
                    PlaybackAnalyticsParams(
                        channelTitle = getChannelTitle(),
                        programTitle = getProgramTitle(),
                        url = playUrl,
                        playbackType = contentPlaybackType
                    ).also { playbackAnalyticsParams ->
                        playUrl(
                            mBinding.playerContentPlayerInput.getBranovexPlayerView(),
                            playerParams,
                            playbackAnalyticsParams
                        )
                    }
                    playerInitialPosition = null
                }
            }
        }
    }

    /**
     * Resumes the saved URL from the current progress. It does nothing while casting, when no URL
     * is stored, or when the player is already playing.
     */
    private fun playStream() {
        if (!chromecastUtils.isConnected()) {
            val playUrl = mViewModel.getPlayUrlValue()
            if (!playUrl.isNullOrBlank() && !playerManager.isPlaying()) {
                playStream(playUrl, true)
            }
        }
    }

    private fun setPosition(position: Long) {
        // stopProgress is called before the seek. onSeekCompleted later calls stopProgress(false).
        mViewModel.stopProgress()
        playerManager.setPosition(position)
    }

    private fun skipToPosition(position: Long) {
        // Clamps to the range 0 to duration. With duration 60_000 and position 55_000, skipping
        // forward gives 65_000, which becomes 60_000. With position 4_000, skipping back gives
        // -6_000, which becomes 0.
        setPosition(max(0L, min(position, playerManager.duration())))
    }

    // Bookmark
    private fun addBookmark() {
        if (playerManager.isPlaying()) {
            mViewModel.addOrDeleteBookmark()
        }
    }

    // Channel
    private fun tuneChannel(index: Int): Boolean {
        // Barker channels are never tuned. A channel that is not a ChannelBO counts as unlocked,
        // because the null cast makes the lock check pass. Tuning is refused while an ad plays.
        var canTune = false
        val channel = mViewModel.channels[index]
        if (!channel.isBarkerChannel()) {
            val bo = channel as? ChannelBO
            if (bo?.isLocked != true && !playerManager.isAdPlaying()) {
                mViewModel.getLiveProgram(channel, true)
                canTune = true
            }
        }
        return canTune
    }

    private fun handleLiveZapping(actionReceiver: PipActionReceiver.Action) = with(mViewModel) {
        channels.takeIf { it.isNotEmpty() }?.let {
            val count = it.size
            // With no current index, zapping does nothing. An empty channel list is skipped above.
            val position = currentChannelIndex ?: return@with
            val increment = actionReceiver == PipActionReceiver.Action.CHANNEL_UP
            var index: Int
            var done = false
            var i = 1

            // Try each channel at most once so the loop ends when none can be tuned
            while (!done && i <= count) {
                // Example: count 5, position 0, CHANNEL_DOWN, i 1 gives -1 % 5 = -1. The shift by
                // 31 then yields an all-ones mask, so 5 is added and index becomes 4. The last try
                // (i == count) lands back on the current channel.
                index = ((if (increment) position + i else position - i) % count)
                // Wrap a negative remainder into the range 0 until count
                index += (index xor count) and (index or -index) shr 31 and count
                done = tuneChannel(index)
                i++
            }
        }
    }

    // Play Pause
    private fun playPause() {
        with(playerManager) {
            // The PiP parameters are set after the toggle, so isPlaying reflects the new state.
            if (isPlaying()) pause() else play()
            with(mViewModel) {
                this@PlayerViewFragment.activity?.setPIPParams(
                    isLive = isLiveVideo(),
                    isPlaying = isPlaying(),
                    canPlayPause = currentChannel.value?.canPlayPause() ?: true,
                    canRewind =  currentChannel.value?.canRewind() ?: true,
                    canFastForward = currentChannel.value?.canFastForward() ?: true
                )
            }
        }
    }

    // Broadcast
    private val pipActionReceiver = object : PipActionReceiver() {
        override fun handleAction(action: Action) {
            when (action) {
                // PLAY and PAUSE both toggle, so the action follows the player's real state rather
                // than the button that was sent.
                Action.PLAY -> playPause()
                Action.PAUSE -> playPause()
                // Skips are 10_000 in the player's position units and are clamped by
                // skipToPosition.
                Action.SKIP_FORWARD -> skipToPosition(playerManager.position() + 10_000)
                Action.SKIP_BACKWARD -> skipToPosition(playerManager.position() - 10_000)
                Action.CHANNEL_DOWN,
                Action.CHANNEL_UP -> {
                    handleLiveZapping(action)
                }
                else -> Unit
            }
        }
    }

    companion object {}

    // BaseFragment, lifecycle
    override fun onResume() {
        super.onResume()
        playerManager.addListener(this)
        // unregisterReceiver throws when the receiver is not registered, as on the first resume,
        // so the call is wrapped.
        runCatching { activity?.unregisterReceiver(pipActionReceiver) }
    }

    override fun onPause() {
        super.onPause()
        activity?.let {
            // Registered only while paused, so PiP actions arrive when the activity shows the
            // player in picture-in-picture. The receiver is not exported, so it accepts only
            // broadcasts from this app.
            ContextCompat.registerReceiver(
                it,
                pipActionReceiver,
                IntentFilter("com.lormefen.agiletv.PIP_ACTION"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    override fun onDestroy() {
        runCatching { activity?.unregisterReceiver(pipActionReceiver) }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Restarts playback after the player was released in onStop.
        if (!playerManager.isStarted()) playStream()
    }

    override fun onStop() {
        playerManager.removeListener(this)
        // The bookmark must be saved before the player is released, because addBookmark checks
        // isPlaying.
        addBookmark()
        releasePlayer()
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    // PlayerView manager
    private fun releasePlayer() {
        playerManager.releasePlayer()
    }

    // Player Listener
    override fun onAdEnded() {
        mViewModel.clearAdServiceUrl()
    }

    override fun onAudioFocusLost() {
        if (isPIPModeEnabled()) playPause()
    }

    override fun onBufferStart(isOpening: Boolean, isInitialBuffering: Boolean, isMulticast: Boolean) {
        // The spinner shows while opening or when buffering after the initial load. It stays
        // hidden during initial buffering once opening is done.
        mBinding.playerContentPlayerInput.setLoadingVisibility(isOpening || !isInitialBuffering)
    }

    override fun onBufferEnd() {
        mBinding.playerContentPlayerInput.setLoadingVisibility(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Viewport changes are skipped in PiP mode.
        if (!isPIPModeEnabled()) {
            with(mBinding) {
                with(mViewModel) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // The sizes are read after the next draw, so the new landscape layout has
                        // been measured. Full width or height is allowed only when the container
                        // is larger than the player view.
                        root.doOnceOnDraw {
                            isFullWidthAllowed = rootContainer.width > playerContentPlayerInput.width
                            isFullHeightAllowed = rootContainer.height > playerContentPlayerInput.height
                        }
                    } else {
                        setPlayerViewportMode(PlayerViewPortMode.DEFAULT)
                    }
                }
            }
        }
    }

    override fun onError(error: PlayerError) {
        super.onError(error)
        with(mViewModel) {
            // Errors are handled here only when connected and a PiP mode is enabled. Ad errors end
            // the ad. DRM, SDK-init and download errors show an error and release the player.
            // Other errors are ignored.
            if (isConnected() && isAnyPipModeEnabled()) {
                when {
                    error.isAdError -> onAdEnded()
                    error.isDrmError || error.isInitSdkError || error.isDownloadError -> {
                        showError(true)
                        releasePlayer()
                    }
                }
            }
        }
    }

    override fun onOpenFinished() {
        with(mViewModel) {
            if (!isLiveVideo() && adServiceUrl == null) {
                handler.post(addBookmarkRunnable)
            }
        }
        // Starts playback after opening if the player did not start on its own.
        if (!playerManager.isPlaying()) playerManager.play()
    }

    override fun onPaused() {
        // The content description changes with the play state, so the paused and playing states
        // can be told apart by accessibility tools.
        mBinding.playerContentPlayerInput.contentDescription = "player_content_player_paused_input"
        mViewModel.stopProgress(true)
        // The bookmark loop is removed directly here, in addition to the stopProgress(true) call.
        handler.removeCallbacks(addBookmarkRunnable)
    }

    override fun onPlaying() {
        mBinding.playerContentPlayerInput.contentDescription = "player_content_player_playing_input"
        mViewModel.stopProgress(false)
    }

    override fun onChangeMenuVisibility() {
    }

    override fun onSeekCompleted() {
        mViewModel.stopProgress(false)
    }

    override fun onPlayCompleted() {
        mViewModel.run {
            // Nothing is marked when there is no current content.
            currentContent?.let { markBookmarkAsCompleted(it) }
        }
    }

    // Abstraction
    override fun isActivitySharedViewModel(): Boolean {
        return true
    }
}
