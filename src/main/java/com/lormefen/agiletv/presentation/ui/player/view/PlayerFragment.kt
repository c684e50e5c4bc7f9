/*
 * Runs the player screen for live channels and on-demand content, using a shared PlayerManager and
 * a PlayerViewModel scoped to the activity. onCreate works out what to play from the navigation
 * arguments or the stored channel preferences. It then either loads the channel list for live
 * playback or asks for the content details, and from there LiveData observers and player callbacks
 * move playback forward. State that several paths share, such as the pending seek offset, the
 * swipe flags and the fullscreen and PiP flags, lives in fields that click listeners, a
 * main-thread Handler and player events all read and write. Lifecycle order matters: onStart
 * attaches the player listener and starts a resume loop, onStop saves resume data and detaches,
 * and onDestroyView and onDestroy decide whether the player keeps running in picture-in-picture or
 * is released.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.database.ContentObserver
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lormefen.agiletv.presentation.components.PlayerTimeBar
import com.lormefen.agiletv.NavGraphPlayerArgs
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.analytics.events.EventAnalyticsType
import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.databinding.FragmentPlayerBinding
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.model.TimeWindow
import com.lormefen.agiletv.domain.model.enums.AdServiceContentType
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LaunchPoint
import com.lormefen.agiletv.domain.model.enums.PlayerUnlockType
import com.lormefen.agiletv.domain.model.player.AudioTrack
import com.lormefen.agiletv.domain.model.player.PlaybackAnalyticsParams
import com.lormefen.agiletv.domain.model.player.PlayerError
import com.lormefen.agiletv.domain.model.player.ResumeParams
import com.lormefen.agiletv.domain.model.player.SubtitleTrack
import com.lormefen.agiletv.domain.model.player.Track
import com.lormefen.agiletv.domain.model.player.VideoTrack
import com.lormefen.agiletv.presentation.common.AdsListener
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.BottomSheetListener
import com.lormefen.agiletv.presentation.common.NextContentListener
import com.lormefen.agiletv.presentation.common.PlayerEventListener
import com.lormefen.agiletv.presentation.common.PlayerManager
import com.lormefen.agiletv.presentation.common.PlayerPreviewListener
import com.lormefen.agiletv.presentation.common.PlayerTrackListener
import com.lormefen.agiletv.presentation.ui.dialog.enums.PinDialogType
import com.lormefen.agiletv.presentation.ui.dialog.model.ActionResult
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionType
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig
import com.lormefen.agiletv.presentation.ui.dialog.view.PinDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.PinDialogListener
import com.lormefen.agiletv.presentation.ui.dialog.view.PlayerOnBoardingDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.VideoQualityTracksDialog
import com.lormefen.agiletv.presentation.ui.main.view.MainActivity
import com.lormefen.agiletv.presentation.ui.player.adapter.ZapperAdapter
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import com.lormefen.agiletv.utils.checkDialogOpened
import com.lormefen.agiletv.utils.injectChromecastUtils
import com.lormefen.agiletv.utils.injectPlayer
import com.lormefen.agiletv.utils.isLandscapeRotation
import com.lormefen.agiletv.utils.livedata.LiveEventObserver
import com.lormefen.agiletv.utils.onSafeBackPressed
import com.lormefen.agiletv.utils.setUpMediaRouteButton
import com.lormefen.agiletv.utils.showDialog
import com.github.pwittchen.swipe.library.rx2.Swipe
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class PlayerFragment : BaseFragment<FragmentPlayerBinding, PlayerViewModel>(
    R.layout.fragment_player, PlayerViewModel::class
), PlayerPreviewListener, PlayerEventListener, ZapperAdapter.ZapperListener, PlayerTrackListener,
    BottomSheetListener, VideoQualityTracksDialog.VideoTrackListener, SensorEventListener,
    NextContentListener, MenuProvider, AdsListener {

    private val safeArgs: NavGraphPlayerArgs by navArgs()
    /**
     * Set by onFullScreen. While it is true, resumePlayer asks for sensor landscape instead of
     * full-user rotation, and onConfigurationChanged clears it when system auto-rotate is on.
     */
    internal var fullScreen = false

    /**
     * A non-null channelId makes onCreate open live playback; otherwise contentId opens on-demand
     * content. configureArguments fills these fields, and onLaunchNextContent overwrites them when
     * moving to the next item.
     */
    internal var channelId: String? = null
    private var mediaId: String? = null
    private var contentId: String? = null
    private var alternativeContentId: String? = null
    private var recordingStatus = AgileRecordingStatus.UNKNOWN
    internal var contentType = ContentType.UNKNOWN
    private var isRecording = false

    private var showMenuOptions = true
    /**
     * Set by resumePlayer when there is no connectivity, and cleared when resuming can go ahead.
     * While it stays true, resumeNetworkCallback re-posts itself every second.
     */
    private var hasToResumePlayer = false
    /**
     * Asks the next onStop to release the player and clear the play URL once, then resets.
     * showDetail sets it for on-demand content, and DRM or SDK-init errors set it too.
     */
    private var hasToReleasePlayer = false
    /**
     * Set when pausing live playback that isn't time-shifted. That pause starts a time-shifted
     * stream, and onRenderStart pauses it as soon as rendering starts, then clears this flag.
     */
    private var livePlaybackPaused = false
    private var isZapperVisible = false
    /**
     * Becomes false once the delete-recording popup has been launched, so onDestroy offers it at
     * most once.
     */
    private var contentNotRemoved = true
    /**
     * Window in milliseconds before the end of the content in which the next-content card appears.
     * It starts at 11000 and is only raised when the next item reports a longer timer.
     */
    private var displayTime: Long = 11000
    /**
     * Pending seek offset in milliseconds, built up by the ±10 s buttons or set by the time bar.
     * skipCallback adds it to the current position, and each of its outcomes resets it to 0.
     */
    private var accumulated: Long = 0
    /**
     * Set when back in landscape live playback returns to portrait. The next portrait
     * configuration change then clears it and restores full-user rotation after a delay.
     */
    private var userPortrait = false

    /**
     * Last finger x seen during a horizontal drag. Null means the next drag event only records a
     * starting point and doesn't move the zapper.
     */
    private var currentXPosition: Float? = null
    /**
     * The two swipe flags lock a gesture to one axis: the first direction detected blocks the
     * other until the matching onSwiped callback resets it.
     */
    private var horizontalSwipping = false
    private var verticalSwipping = false

    /**
     * Main-looper handler for all delayed UI work (skips, trick-play hiding, orientation changes,
     * zapper animation). onStop and onDestroyView clear every pending callback on it.
     */
    internal val handler = Handler(Looper.getMainLooper())
    private val playerManager: PlayerManager by injectPlayer()

    private var onBoardingDialog: PlayerOnBoardingDialog? = null
    /**
     * Gesture detector injected with this fragment as its listener. It receives the video touch
     * events forwarded in setUpDataBinding and calls back into the onSwiping and onSwiped methods.
     */
    private val swipe: Swipe by inject { parametersOf(this) }

    private val chromecastUtils: ChromecastUtils by injectChromecastUtils()

    /**
     * Set when the user dismisses the next-content card with back. It stops the remaining-time
     * observer from showing the card again for the current content.
     */
    private var nextContentCanceled = false
    private var nextContentCountDownTimer: CountDownTimer? = null

    internal var isPinDialogShowing = false
    /**
     * Set when rotating to portrait pops back from on-demand playback without a channel.
     * enablePipPlayer then lets that content continue in PiP, and no delete-recording popup is
     * launched.
     */
    internal var isVODShouldBeResumed = false

    /**
     * Applies the pending offset in one seek. It first removes any other queued copies of itself,
     * so several ±10 s taps made before the first delayed run collapse into a single seek, and it
     * updates the progress bar before seeking.
     */
    private val skipCallback: Runnable = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            val currentPlayerPosition = playerManager.position()
            val accumulatedPosition = currentPlayerPosition + accumulated
            // Without a known live buffer the skip is applied directly to the position.
            val liveBufferComparison = mViewModel.liveBuffer.value?.let { liveBuffer ->
                (liveBuffer - accumulatedPosition).compareTo(10000L)
            } ?: 0

            if (isLiveVideo) {
                mBinding.playerProgress.liveProgress = accumulatedPosition
            } else {
                mBinding.playerProgress.position = accumulatedPosition
            }

            when {
                // compareTo gives -1, 0 or 1. For example, a buffer of 85000 and a target of 80000
                // leave 5000, which is under 10000, so the target is within ten seconds of the
                // live edge and playback returns to live. A gap of exactly 10000 seeks in place. A
                // larger gap seeks within an existing time-shift, or starts one at the target.
                liveBufferComparison < 0 -> onWatchLive()
                liveBufferComparison == 0 -> skipToPosition(accumulatedPosition)
                else -> {
                    if (mViewModel.isLiveVideoTimeShifted()) {
                        skipToPosition(accumulatedPosition)
                    } else {
                        // The position is read again here, so the time-shift starts at the current
                        // position plus the offset. accumulated is cleared by hand because this
                        // branch doesn't go through skipToPosition.
                        startLiveTimeShift(playerManager.position() + accumulated)
                        accumulated = 0
                    }
                }
            }

        }
    }

    /**
     * Retries resuming playback while it isn't in PiP. resumePlayer sets hasToResumePlayer to true
     * only when there is no connection, so the loop polls once a second until the network is back
     * or onStop clears the handler.
     */
    private val resumeNetworkCallback: Runnable = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            if (mViewModel.isPipModeEnabledNow.not()) {
                resumePlayer(mViewModel.resumeParams)
            }
            if (hasToResumePlayer) {
                handler.postDelayed(this, 1000)
            }
        }
    }

    private val hideTrickPlayCallback = Runnable {
        mViewModel.hideTrickPlay()
    }

    /**
     * The view model is shared with the activity, so playback state, such as the PiP flag and the
     * current channel, outlives this fragment's view and can be read again when the fragment comes
     * back.
     */
    override fun isActivitySharedViewModel(): Boolean {
        return true
    }

    override fun getNavController(): NavController = findNavController()

    /**
     * A bookmark is only updated while content is actually playing. It is called from onStop,
     * before the resume position is saved.
     */
    private fun addBookmark() {
        if (playerManager.isPlaying()) {
            mViewModel.addOrDeleteBookmark()
        }
    }

    /**
     * Navigation arguments take priority. Without content-row parameters the screen falls back to
     * live playback of the stored channel.
     */
    private fun configureArguments() {
        safeArgs.playerContentRowParams?.let {
            channelId = it.pChannelId
            contentId = it.pContentId
            mediaId = it.pMediaId
            contentType = it.pContentType
            isRecording = it.pIsRecording
            recordingStatus = it.pRecordingStatus
            alternativeContentId = it.pAlternativeContentId

            mViewModel.setCoverImage(it.pChannelImage)
        } ?: configureLiveArguments()
    }

    /**
     * Picks the channel whose pid matches the last stored channel, or else the first channel. With
     * an empty channel list no field is set, so onCreate opens nothing.
     */
    private fun configureLiveArguments() {
        val channels = PreferencesHelper.channelData
        if (channels.isNotEmpty()) {
            var currentChannel = channels.firstOrNull { it.pid() == PreferencesHelper.lastChannel }
            if (currentChannel == null) {
                currentChannel = channels.first()
            }
            mViewModel.setCoverImage(currentChannel.coverImageURL)
            channelId = currentChannel.liveChannelPid()

            contentId = currentChannel.playbackContentId
            mediaId = currentChannel.playbackMediaId
            contentType = currentChannel.playbackContentType
            isRecording = currentChannel.isRecordingContent()
            recordingStatus = currentChannel.playbackRecordingStatus ?: AgileRecordingStatus.UNKNOWN
            alternativeContentId = currentChannel.playbackAlternativeContentId
        }
    }

    /**
     * In landscape the zapper takes half the width and is anchored to the top of the EPG
     * container. In portrait it spans the full width below the video preview.
     */
    private fun changeConstraints(screenOrientation: Int) {
        val isLandscape = screenOrientation == ORIENTATION_LANDSCAPE
        mBinding.channelZapper.updateLayoutParams<ConstraintLayout.LayoutParams> {
            matchConstraintPercentWidth = if (isLandscape) 0.5f else 1.0f
        }

        mBinding.channelZapperContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            if (isLandscape) {
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                topToTop = R.id.epg_player_container
            } else {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = R.id.video_preview
            }
        }
    }

    /**
     * Only acts while the view model's PiP flag is on. It unmutes, and by default also releases
     * the player and the view model's playback state, before other content starts.
     */
    private fun closePipPlayer(releasePlayer: Boolean = true) {
        if (mViewModel.isPipModeEnabledNow) {
            playerManager.unmute()
            if (releasePlayer) {
                playerManager.releasePlayer()
                mViewModel.release()
            }
        }
    }

    /**
     * The onboarding dialog is shown only for live video in landscape while the stored preference
     * still asks for it. In every other case an existing dialog is dismissed. Keeping a reference
     * stops it from being shown twice.
     */
    private fun configureOnboardingDialog(screenOrientation: Int) {
        if (!PreferencesMobile.openOnboardingPlayerDialog || !isLiveVideo || screenOrientation != ORIENTATION_LANDSCAPE) {
            if (onBoardingDialog != null) {
                onBoardingDialog?.dismissAllowingStateLoss()
            }
        } else if (onBoardingDialog == null) {
            onBoardingDialog = PlayerOnBoardingDialog.newInstance(this).also { showDialog(it) }
        }
    }

    /**
     * Rebuilds the options menu only when visibility actually changes. onCreateMenu reads
     * showMenuOptions to choose between the player menu and the empty menu.
     */
    internal fun onMenuOptionsVisibilityChange(visible: Boolean) {
        if (showMenuOptions != visible) {
            showMenuOptions = visible
            (activity as? MenuHost)?.invalidateMenu()
        }
    }

    internal fun configureSystemBars(screenOrientation: Int) {
        if (screenOrientation == ORIENTATION_LANDSCAPE) {
            hideSystemBars()
        } else {
            showSystemBars()
        }
    }

    /**
     * Runs when the view is rebuilt. isLivePipPlaying is true when channelId is null, or when PiP
     * is on without current content. In that case PiP is turned off, a play URL for different
     * content is dropped, and muted audio is restored.
     */
    private fun disablePipPlayer() {
        if (isLivePipPlaying()) {
            mViewModel.setPipModeEnabled(false)
            if (mViewModel.currentContent?.pid != contentId) {
                mViewModel.clearPlayUrl()
            }
            if (playerManager.isMuted()) {
                playerManager.unmute()
            }
        }
    }

    /**
     * Marks playback as stopped, shows the error state and puts the background over the video.
     */
    private fun displayError() {
        mViewModel.setIsPlaying(false)
        mViewModel.showError(true)
        showPlayerBackground(true)
    }

    /**
     * Decides, when the view is destroyed, whether playback continues in PiP. A playing live
     * channel goes to PiP unless it is locked and not unlocked, in which case the channel is
     * cleared. Playing on-demand content goes to PiP only if isVODShouldBeResumed is set. Live
     * playback that isn't playing is cleared and released.
     */
    private fun enablePipPlayer() {
        if (playerManager.isPlaying()) {
            if (!mViewModel.isPipModeEnabledNow) {
                when {
                    isLiveVideo -> {
                        if (mViewModel.isLocked() && !(mViewModel.isLocked() && mViewModel.currentChannelUnlocked)) {
                            mViewModel.clearCurrentChannel()
                        } else {
                            mViewModel.setPipModeEnabled(true)
                        }
                    }

                    isVODShouldBeResumed -> {
                        mViewModel.setPipModeEnabled(true)
                    }
                }
            }
        } else if (isLiveVideo) {
            mViewModel.clearCurrentChannel()
            playerManager.releasePlayer()
        }
    }

    /**
     * Evaluated as (PiP on and no current content) or no channelId, so a null channelId alone
     * makes it true.
     */
    private fun isLivePipPlaying(): Boolean {
        return mViewModel.isPipModeEnabledNow && mViewModel.currentContent == null || channelId == null
    }

    /**
     * Reads the system auto-rotate setting, where 1 means enabled. Any failure, such as a missing
     * setting or a detached context, counts as disabled.
     */
    private fun getAccelerometerEnabled(): Boolean {
        return runCatching {
            Settings.System.getInt(requireContext().contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 1
        }.getOrDefault(false)
    }

    private fun getBookmarkProgress() {
        mViewModel.currentContent?.let {
            mViewModel.getBookmark(it)
        }
    }

    /**
     * Looks the row up by adapter position first. When no position is given, or that row isn't
     * laid out, it falls back to the row that contains the given view.
     */
    private fun getZapperViewHolder(view: View, position: Int?): ZapperAdapter.ZapperViewHolder? {
        val zapperViewHolder = position?.let {
            mBinding.channelZapper.findViewHolderForAdapterPosition(it) as? ZapperAdapter.ZapperViewHolder
        }
        if (zapperViewHolder != null) return zapperViewHolder
        return mBinding.channelZapper.findContainingViewHolder(view) as? ZapperAdapter.ZapperViewHolder
    }

    /**
     * True when the time-shifted stream already belongs to this channel. playChannel then keeps
     * the current stream instead of restarting it from the schedule.
     */
    private fun isContinuousPlayback(channel: ChannelBO): Boolean {
        return mViewModel.isLiveVideoTimeShifted() && channel == mViewModel.getPreviousChannel()
    }

    /**
     * Offers deleting a watched recording when leaving, unless on-demand playback continues in
     * PiP. The alternative content id is preferred over contentId.
     */
    private fun launchDeleteRecordingPopupIfNeeded() {
        if (isVODShouldBeResumed.not()) {
            if (contentNotRemoved) {
                if (mViewModel.shouldDeleteRecording()) {
                    contentNotRemoved = false
                    when {
                        alternativeContentId != null -> {
                            navigationActions.launchDeleteRecordingPopup(alternativeContentId!!)
                        }

                        contentId != null -> {
                            navigationActions.launchDeleteRecordingPopup(contentId!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignored while an ad plays. It resets the playing state, tracks and channelId, closes any PiP
     * player, switches to live mode and hands the channel to the view model. For a barker channel
     * it also closes the player, since there is nothing to stream.
     */
    private fun launchSelectedChannel(channel: ChannelsWrapper) {
        if (playerManager.isAdPlaying()) return
        mViewModel.setIsPlaying(false)
        channelId = null
        mViewModel.clearTracks()
        closePipPlayer()
        mViewModel.setIsLiveVideo(true)
        if (mViewModel.getIsChromecastConnected()) {
            chromecastUtils.resetCurrentChannel()
        }
        mViewModel.resetCurrentChannel(channel)
        if (channel.isBarkerChannel()) {
            mViewModel.setIsPlaying(false)
            playerManager.closePlayer()
        }
    }

    /**
     * Live: inside an existing time-shift it just seeks to the program start. Otherwise it first
     * requests the start-over ad service and then starts a time-shifted stream at the program
     * start. On-demand: it seeks to the view model's begin offset, or 0 when none is set, and
     * updates the progress bar to match.
     */
    private fun onStartOver() {
        if (isLiveVideo) {
            mViewModel.getCurrentEvent()
                ?.let { programSchedule ->
                    analytics?.onPlayerEvent(
                        analyticsEvent = AnalyticsEventType.LIVE_PLAYER_START_OVER,
                    )

                    val startTime = programSchedule.startTime()
                    val isTimeShifted = mViewModel.isLiveVideoTimeShifted()
                    if (isTimeShifted) {
                        setPosition(startTime)
                    } else {
                        mViewModel.getAdService(AdServiceContentType.Live.StartOver) {
                            startLiveTimeShift(startTime)
                        }
                    }
                }
        } else {
            analytics?.onPlayerEvent(
                analyticsEvent = AnalyticsEventType.CATCHUP_PLAYER_START_OVER,
            )

            val programSchedule = mViewModel.beginOffset
            val beginOffset = programSchedule ?: 0L
            mViewModel.setProgress(
                progress = beginOffset,
                duration = mViewModel.duration.value
            )
            setPosition(beginOffset)
        }
    }

    /**
     * Drops any pending offset and the time-shift flag, then replays the current channel, which
     * brings playback back to the live edge.
     */
    private fun onWatchLive() {
        accumulated = 0
        mViewModel.setTimeShifted(false)
        playChannel(mViewModel.currentChannel.value)
    }

    /**
     * The PiP player is released only when it holds different content. If the same content is
     * reopened, it keeps playing.
     */
    private fun openContent(contentId: String) {
        val shouldClose = mViewModel.currentContent?.pid != contentId
        closePipPlayer(shouldClose)
        mViewModel.getDetail(contentId, mediaId, contentType, isRecording, recordingStatus)
        mViewModel.setIsLiveVideo(false)
    }

    /**
     * If content is already in the view model (PiP mode), the channels are loaded without
     * selecting one. Otherwise the given channel becomes current and audio is unmuted. The zapper
     * list is filled in the load callback, after which the loading flag is cleared.
     */
    internal fun openLiveContent(channelId: String) {
        mViewModel.getLiveAdService()
        mViewModel.setIsLiveContentLoading(true)
        mViewModel.setIsLiveVideo(mViewModel.currentContent == null)
        val isPipMode = mViewModel.currentContent != null
        mViewModel.loadChannels(if (isPipMode) null else channelId) {
            zapperAdapter?.addDataSet(mViewModel.channels)
            if (!isPipMode) {
                mViewModel.setCurrentChannel(it)
                playerManager.unmute()
            }
            mViewModel.setIsLiveContentLoading(false)
        }
        configureOnboardingDialog(orientation)
    }

    /**
     * A barker channel has no stream: it is reported to analytics, the menu is hidden and the
     * channel logo is shown over the background. Otherwise local playback starts from the current
     * schedule entry, unless a cast session takes over or the same time-shifted stream continues.
     */
    internal fun playChannel(currentChannel: ChannelsWrapper?) {
        if (currentChannel?.isBarkerChannel() == true) {
            playerManager.reportPlayToAnalytics(
                PlaybackAnalyticsParams(
                    channelTitle = mViewModel.getChannelTitle(),
                    programTitle = mViewModel.getProgramTitle(),
                    playbackType = mViewModel.contentPlaybackType
                )
            )
            onMenuOptionsVisibilityChange(false)
            showPlayerBackground(true)
            mViewModel.clearCurrentChannel()
            mViewModel.clearPlayUrl()
            mViewModel.setCoverImage(currentChannel.logo())
            return
        }

        onMenuOptionsVisibilityChange(true)
        val channelBO = currentChannel as? ChannelBO
        if (channelBO != null && !playChannelOnChromecast(channelBO) && !isContinuousPlayback(
                channelBO
            )
        ) {
            mViewModel.playChannelFromSchedule(mViewModel.getCurrentEvent())
        }
    }

    /**
     * Returns true whenever a cast session is connected, even when the same channel is already
     * casting. Local playback is therefore skipped, and the cast restarts only when forced or when
     * the channel differs.
     */
    private fun playChannelOnChromecast(channel: ChannelBO?): Boolean {
        if (mViewModel.getIsChromecastConnected()) {
            if (chromecastUtils.forcePlayback == true || chromecastUtils.mCurrentChannel?.pid() != channel?.liveChannelPid()) {
                navigationActions.startChromecast(item = channel)
            }
            return true
        }
        return false
    }

    /**
     * Clears the playback lock, asks for the play URL and the bookmark position, and enables the
     * time-shift controls.
     */
    internal fun playVODContent() {
        mViewModel.setIsPlaybackLocked(false)
        onMenuOptionsVisibilityChange(true)
        mViewModel.getContentPlayUrl()
        getBookmarkProgress()
        mViewModel.setShowTimeShift(true)
    }

    private fun playbackOptionsDialog() {
        analytics?.onPlayerEvent(
            analyticsEvent = if (isLiveVideo) {
                AnalyticsEventType.LIVE_PLAYER_AUDIO_SUBTITLES
            } else {
                AnalyticsEventType.CATCHUP_PLAYER_AUDIO_SUBTITLES
            },
        )
        navigationActions.onShowPlayerTracksDialog()
        mViewModel.hideTrickPlay()
    }

    /**
     * Uses the given schedule, or the current program. Recordable programs go to
     * recordingManagement. Catch-up items that can't be recorded get no message, and other
     * programs get a "soon" or "not allowed" snackbar.
     */
    private fun recordEvent(channel: SchedulesWrapper? = null) {
        val programSchedule = channel ?: mViewModel.currentProgram.value
        if (programSchedule?.canBeRecorded() == true) {
            analytics?.onPlayerEvent(
                analyticsEvent = AnalyticsEventType.LIVE_PLAYER_RECORD,
            )

            mViewModel.recordingManagement(programSchedule)
        } else if (programSchedule !is CatchUpBO) {
            val message = if (programSchedule?.isRecordingEnabledSoon() == true) {
                R.string.toast_recording_soon
            } else {
                R.string.toast_recording_not_allowed
            }
            showSnackBar(message)
        }
    }

    /**
     * Starts the sensor at once if auto-rotate is on, then watches the auto-rotate setting so
     * later changes register or unregister the sensor.
     */
    private fun registerAccelerometerObserver() {
        if (getAccelerometerEnabled()) {
            registerAccelerometerSensor()
        }
        requireContext().contentResolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, accelerometerEnabledObserver
        )
    }

    /**
     * The two orientation runnables are posted with a 2000 ms delay, so onFullScreen can cancel
     * the pending full-user change before it overrides landscape.
     */
    private val fullUserOrientationRunnable = Runnable {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
    }

    private val fullSensorOrientationRunnable = Runnable {
        activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    private fun fullUserOrientationDelay() {
        handler.postDelayed(fullUserOrientationRunnable, 2000)
    }

    private fun fullSensorOrientationDelay() {
        handler.postDelayed(fullSensorOrientationRunnable, 2000)
    }

    private fun changeNavMenuVisibility(screenOrientation: Int) {
        val isPortrait = screenOrientation == ORIENTATION_PORTRAIT

        (activity as? MainActivity)?.changeNavMenuVisibility(isPortrait, 1)
    }

    /**
     * Returns true only when there is no connection, which keeps the resume loop running. A live
     * resume restores rotation and the channel. An on-demand resume forces landscape, and locked
     * or restricted content asks for a PIN unless the channel is already unlocked. Nothing resumes
     * while casting or when there are no parameters.
     */
    private fun resumePlayer(resumeParams: ResumeParams?) {
        hasToResumePlayer = if (isConnected()) {
            if (resumeParams != null && !chromecastUtils.isConnected()) {
                if (resumeParams.channel != null) {
                    activity?.requestedOrientation = if (!fullScreen) {
                        ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    }
                    updateRecordings()
                    mViewModel.setCurrentChannel(resumeParams.channel)
                } else {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    val unlockType = mViewModel.getPlayerUnlockTypeForCurrentContent()
                    when (unlockType) {
                        PlayerUnlockType.BOTH, PlayerUnlockType.RESTRICTED, PlayerUnlockType.LOCKED -> {
                            if (mViewModel.currentChannelUnlocked) {
                                playVODContent()
                            } else {
                                showPinDialog(unlockType, null)
                            }
                        }

                        else -> {
                            if (channelId == null) {
                                playVODContent()
                            }
                        }
                    }
                }
            }
            false
        } else {
            true
        }
    }

    /**
     * Returns true when back was handled here. Landscape live playback first tries to pop to the
     * EPG; if that fails it leaves fullscreen and locks the orientation. A visible next-content
     * card is dismissed and won't reappear. Anything else returns false, so the caller goes back
     * normally.
     */
    fun handleOnBackPressed(): Boolean {
        if (isLiveVideo && orientation == ORIENTATION_LANDSCAPE) {
            if (!getNavController().popBackStack(R.id.epg_dest, false)) {
                fullScreen = false
                userPortrait = true
                disableOrientationSensor()
            }
        } else if (mViewModel.nextContentVisible.value == true) {
            nextContentCanceled = true
            nextContentCountDownTimer?.cancel()
            mViewModel.setNextContentVisible(false)
        } else
            return false

        return true
    }

    /**
     * Follows changes to the system auto-rotate setting on the main handler, starting or stopping
     * the accelerometer to match.
     */
    private val accelerometerEnabledObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            if (getAccelerometerEnabled()) {
                registerAccelerometerSensor()
            } else {
                unregisterAccelerometerSensor()
            }
        }
    }

    /**
     * Actions from the player bottom sheet. Recording and more-info work on the schedule picked in
     * the drawer, not on the playing program.
     */
    override fun onAction(action: BottomSheetActionType) {
        when (action) {
            BottomSheetActionType.RecordEvent -> recordEvent(mViewModel.scheduleDrawer)
            BottomSheetActionType.MoreInfo -> showDetail(mViewModel.scheduleDrawer)
            BottomSheetActionType.OpenApp -> navigationActions.openSelectedApp(mViewModel.channelDrawer?.barkerPackage() ?: "")
            BottomSheetActionType.FullWidth -> mViewModel.toggleFullWidthMode()
            BottomSheetActionType.FullHeight -> mViewModel.toggleFullHeightMode()
            BottomSheetActionType.VideoQuality -> navigationActions.onShowVideoQualityTracksDialog()
            BottomSheetActionType.StartOver -> onStartOver()
            BottomSheetActionType.ReturnWatchLive -> onWatchLive()
            else -> {
            }
        }
    }

    override fun onAdEnded() {
        mViewModel.setAdSkipButtonVisible(false)
        mViewModel.setIsAdPlaying(false)
    }

    override fun onAdSkipFunctionAvailable() {
        mViewModel.setAdSkipButtonVisible(true)
    }

    /**
     * The trick-play hide and the zapper slide-out are posted on the handler. In fullscreen an
     * open zapper is moved off-screen to its full width over 200 ms.
     */
    override fun onAdStart() {
        handler.run {
            post(hideTrickPlayCallback)
            if (isZapperVisible && fullScreen) {
                post {
                    translateZapper(zapperTranslationX, 200)
                }
            }
        }
        showPlayerBackground(false)
        mViewModel.setIsAdPlaying(true)
    }

    /**
     * With a schedule chosen in the drawer, only recording, detail and open-app actions are
     * offered. Otherwise the list is built from the player state: video quality when tracks exist,
     * the width and height modes the view model allows, and start-over. For live, start-over is
     * offered only when the view model allows it.
     */
    override fun onBuildExtraActions(): List<BottomSheetActionItem> {
        return PlayerExtraActions.Builder().apply {
            mViewModel.scheduleDrawer?.let {
                addRecordingManagementAction(requireContext(), it.isRecording())
                addContentDetailActions(requireContext())
                addOpenMiteleAction(requireContext())
            } ?: run {
                addContentDetailActions(requireContext())

                playerManager.run {
                    if (hasVideoTracks()) {
                        getSelectedVideoTrack()?.let {
                            addVideoQualityAction(
                                requireContext(), it
                            )
                        }
                    }
                }

                if (mViewModel.isFullWidthAllowed) {
                    addFullWidthModeAction(
                        requireContext(), mViewModel.hasFullWidthEnabled()
                    )
                }

                if (mViewModel.isFullHeightAllowed) {
                    addFullHeightModeAction(
                        requireContext(), mViewModel.hasFullHeightEnabled()
                    )
                }
                if (isLiveVideo && mViewModel.canStartOver()) {
                    addStartOverActions(requireContext(), mViewModel.isLiveVideoTimeShifted())
                } else if (!isLiveVideo) {
                    addStartOverActions(requireContext(), false)
                }
            }
        }.build().getActions()
    }

    /**
     * In PiP nothing is reconfigured. Going to portrait during on-demand playback either continues
     * it in PiP when a channel is known, or marks it for PiP resume and pops to the navigation
     * destination. Afterwards system bars, nav menu, toolbar, zapper layout and onboarding all
     * follow the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isPIPModeEnabled()) return

        val screenOrientation = newConfig.orientation

        if (screenOrientation == ORIENTATION_PORTRAIT) {
            if (isLiveVideo && userPortrait) {
                userPortrait = false
                fullUserOrientationDelay()

            } else if (!isLiveVideo && isResumed) {
                if (channelId != null) {
                    mViewModel.setPipModeEnabled(true)
                } else {
                    isVODShouldBeResumed = true
                    getNavController().popBackStack(R.id.navigation_dest, false)
                }
            }
        }
        if (fullScreen && getAccelerometerEnabled()) {
            fullScreen = false
            fullUserOrientationDelay()
        }

        configureSystemBars(screenOrientation)
        changeNavMenuVisibility(screenOrientation)

        setActivityActionBar(
            toolbar = if (screenOrientation == ORIENTATION_LANDSCAPE) mBinding.playerToolbar else mBinding.epgToolbar
        )
        changeConstraints(screenOrientation)
        mViewModel.setOrientation(screenOrientation)
        configureOnboardingDialog(screenOrientation)
        configureZapperTranslation(screenOrientation)
        zapperAdapter?.invalidate()
    }

    /**
     * Resume parameters are cleared so a fresh launch isn't treated as a resume. A channel id wins
     * over a content id when both are set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        configureArguments()
        mViewModel.clearResumeParams()

        channelId?.let(::openLiveContent) ?: contentId?.let { openContent(it) }
    }

    /**
     * The full player menu, with the cast button, exists only in landscape while menu options are
     * enabled. Otherwise an empty menu is inflated.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        val menuId = if (showMenuOptions && orientation == ORIENTATION_LANDSCAPE) {
            R.menu.menu_player
        } else R.menu.menu_empty
        menuInflater.inflate(menuId, menu)
        if (menuId == R.menu.menu_player) {
            setUpMediaRouteButton(menu, R.id.menu_item_cast)
        }
    }

    /**
     * The player is released and the view model cleared only when playback isn't continuing in
     * PiP. The delete-recording popup is offered before teardown.
     */
    override fun onDestroy() {
        launchDeleteRecordingPopupIfNeeded()
        if (isLiveVideo.not()) {
            unregisterAccelerometerSensor()
        }
        if (mViewModel.isPipModeEnabledNow.not()) {
            playerManager.releasePlayer()
            mViewModel.clear()
        }
        mViewModel.setReproducingMultipleContents(false)
        showSystemBars()
        mViewModel.clearResumeParams()
        super.onDestroy()
    }

    /**
     * Pending handler work is cancelled before enablePipPlayer decides whether playback continues.
     * Progress updates stop unless PiP keeps the player running.
     */
    override fun onDestroyView() {
        unRegisterAccelerometerObserver()
        handler.removeCallbacksAndMessages(null)
        enablePipPlayer()
        showSystemBars()
        mViewModel.hideTrickPlay()
        if (mViewModel.isPipModeEnabledNow.not()) {
            mViewModel.stopProgress()
        }
        super.onDestroyView()
    }

    /**
     * Restores bars, zapper position and trick play after a dialog closes. The context check skips
     * this when the fragment is no longer attached.
     */
    override fun onDismiss(canceled: Boolean) {
        if (context != null) {
            configureSystemBars(orientation)
            configureZapperTranslation(orientation)
            mViewModel.hideTrickPlay()
            mViewModel.unSelectChannelDrawer()
        }
    }

    /**
     * Download and manifest failures retry on the first occurrence; for example, a count of 2
     * shows the error instead. Download retries also need a connection. DRM and SDK-init failures
     * show the error and mark the player for release, and a DRM failure also re-registers the
     * device. Live-window errors restart the current live channel.
     */
    override fun onError(error: PlayerError) {
        super.onError(error)
        mViewModel.run {
            when {
                error.isAdError -> {
                    onAdEnded()
                }

                error.isDownloadError -> {
                    playerManager.releasePlayer()
                    if (isConnected()) {
                        if (error.downloadErrors() <= 1) {
                            retryPlayback()
                        } else {
                            displayError()
                        }
                    }
                }

                error.isDrmError || error.isInitSdkError -> {
                    displayError()
                    hasToReleasePlayer = true
                    playerManager.releasePlayer()
                    if (error.isDrmError) {
                        registerDeviceAndRestart()
                    }
                }

                error.isLiveWindowError -> {
                    if (isLiveVideo) {
                        playerManager.releasePlayer()
                        playChannel(mViewModel.currentChannel.value)
                    }
                }

                error.isManifestParsingFailed -> {
                    playerManager.releasePlayer()
                    if (error.manifestParsingFailedErrors() <= 1) {
                        retryPlayback()
                    } else {
                        displayError()
                    }
                }
            }
        }
    }

    /**
     * Only ChannelBO entries can be favorited. After the view model updates the favorite, the row
     * at the returned position refreshes its star.
     */
    override fun onFavoriteSelected(favoriteChannel: ChannelsWrapper) {
        (favoriteChannel as? ChannelBO)?.let { channelBO ->
            mViewModel.favoriteManagement(channelBO, mViewModel.channels) { position ->
                getZapperViewHolder(mBinding.channelZapper, position)?.onUpdateFavoriteChannel(channelBO)
            }
        }
    }

    /**
     * Cancels a pending switch back to full-user rotation, so it can't override the landscape
     * request made here.
     */
    override fun onFullScreen() {
        handler.removeCallbacks(fullUserOrientationRunnable)
        fullScreen = true
        userPortrait = false
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * Passes the zapper's time window, in seconds, to the view model, which calls back with the
     * now-and-next schedules.
     */
    override fun onGetSchedules(
        channel: ChannelsWrapper, timeWindow: TimeWindow, callback: (List<SchedulesWrapper>) -> Unit
    ) {
        mViewModel.getChannelNowAndNext(
            currentChannel = channel,
            startTime = timeWindow.startTimeSec,
            endTime = timeWindow.endTimeSec,
            doOnSuccess = callback
        )
    }

    /**
     * Clears the current playback and copies the next item's ids into the fields. channelId is set
     * to null, so openContent treats the item as on-demand content.
     */
    override fun onLaunchNextContent() {
        with(mViewModel) {
            clear()
            setReproducingMultipleContents(true)
            nextContentCountDownTimer?.cancel()
            nextContentRowItem.value?.let { nextContent ->
                alternativeContentId = nextContent.playbackAlternativeContentId
                channelId = null
                contentId = nextContent.playbackContentId
                contentType = nextContent.playbackContentType
                isRecording = nextContent.isRecordingContent()
                mediaId = nextContent.playbackMediaId
                recordingStatus = nextContent.playbackRecordingStatus ?: AgileRecordingStatus.UNKNOWN
                contentId?.let(::openContent)
            }
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_player_subtitles -> playbackOptionsDialog()
            R.id.menu_action_more -> navigationActions.onShowPLayerOptionsDialog()
            R.id.menu_player_info -> showDetail()
            else -> return false
        }
        return true
    }

    /**
     * If trick play is visible when playback opens, it is hidden after 6 s. The next item is then
     * requested for the next-content card.
     */
    override fun onOpenFinished() {
        if (mViewModel.trickPlayVisible.value == true) {
            handler.postDelayed(
                hideTrickPlayCallback, 6000
            )
        }
        mViewModel.clearResumeParams()
        mViewModel.getNextContent()
    }

    /**
     * Live playback goes back to the live edge. On-demand content continues with the next item if
     * its card is showing, and otherwise leaves the screen.
     */
    override fun onPlayCompleted() {
        playerManager.releasePlayer()
        when {
            isLiveVideo -> onWatchLive()
            mViewModel.nextContentVisible.value == true -> {
                onLaunchNextContent()
            }

            else -> getNavController().popBackStack()
        }
    }

    override fun onPaused() {
        mViewModel.setIsPlaying(false)
    }

    override fun onPlaying() {
        mViewModel.showError(false)
        mViewModel.setIsPlaying(true)
        mViewModel.setIsAdPlaying(false)
    }

    /**
     * When the navigation layer doesn't handle the channel as a barker, a channel with that
     * specific barker package shows an only-on-TV bottom sheet, and any other channel is tuned.
     * When it does handle it, casting is forced to restart and the unlock is dropped. Analytics
     * are sent in every case.
     */
    override fun onSelected(channel: ChannelsWrapper) {
        if (navigationActions.handleBarkerChannel(channel, LaunchPoint.PLAYER_CHANNEL_NUMBER, true)
                .not()
        ) {
            if (channel.barkerPackage() == "com.mitelelite") {
                mViewModel.setSelectedChannelDrawer(channel)
                navigationActions.onShowBottomSheetDialog(
                    fullScreen = orientation == ORIENTATION_LANDSCAPE,
                    customDialogConfig = DialogConfig(
                        title = getString(R.string.channel_only_available_on_tv_title),
                        description = getString(R.string.channel_only_available_on_tv_description)
                    ),
                )
            } else {
                launchSelectedChannel(channel)
            }
        } else {
            chromecastUtils.forcePlayback = true
            mViewModel.currentChannelUnlocked = false
            mViewModel.setCoverImage(channel.logo())
        }
        analytics?.onPlayerEvent(
            analyticsEvent = AnalyticsEventType.LIVE_PLAYER_EVENT,
            dimensions = mapOf(EventAnalyticsType.TITLE.name to channel.name())
        )
    }

    /**
     * Hides the background once frames render, and performs the pause that was deferred when
     * pausing live playback started a time-shift.
     */
    override fun onRenderStart() {
        super.onRenderStart()
        showPlayerBackground(false)
        if (livePlaybackPaused) {
            livePlaybackPaused = false
            playerManager.pause()
        }
    }

    /**
     * Re-applies the stored subtitle choice when a selected track has a different language from
     * the saved one.
     */
    override fun onSubtitleTracksLoaded() {
        playerManager.run {
            mViewModel.run {
                val subtitles = getSubtitleTracks()
                setHasSubtitleTracks(playerManager.getSubtitleTracks().isNotEmpty())
                getSubtitleTrackInfo()?.run {
                    if (subtitles.any {
                            it.selected && !it.isSameLanguage(this)
                        }) {
                        setSubtitleTrack(this, false)
                    }
                }
            }
        }
    }

    /**
     * Swipe down tunes the previous channel, wrapping with mod: with index 0 of 5 channels, -1 mod
     * 5 gives 4, the last one. Events that didn't start as a vertical swipe return false, so other
     * handlers get them.
     */
    override fun onSwipedDown(event: MotionEvent): Boolean {
        if (verticalSwipping) {
            mViewModel.channels.takeIf { it.isNotEmpty() }?.let { channels ->
                mViewModel.currentChannelIndex?.let {
                    channels.getOrNull(it.dec().mod(channels.size))?.run(::launchSelectedChannel)
                }
            }
            return true.also {
                verticalSwipping = false
            }
        }
        return false
    }

    /**
     * Ending a horizontal swipe to the left opens the zapper fully (translation 0) and logs a
     * zapper event.
     */
    override fun onSwipedLeft(event: MotionEvent): Boolean {
        if (horizontalSwipping) {
            currentXPosition = null
            translateZapper(0f, 200)
            horizontalSwipping = false
            analytics?.onPlayerEvent(
                analyticsEvent = AnalyticsEventType.LIVE_PLAYER_ZAPPER
            )
            return true
        }
        return false
    }

    /**
     * Ending a swipe to the right moves the zapper off-screen to its width.
     */
    override fun onSwipedRight(event: MotionEvent): Boolean {
        if (horizontalSwipping) {
            currentXPosition = zapperTranslationX
            translateZapper(zapperTranslationX, 200)
            horizontalSwipping = false
            return true
        }
        return false
    }

    /**
     * Swipe up tunes the next channel: index 4 of 5 gives 5 mod 5, which is 0, and wraps to the
     * first.
     */
    override fun onSwipedUp(event: MotionEvent): Boolean {
        if (verticalSwipping) {
            mViewModel.channels.takeIf { it.isNotEmpty() }?.let { channels ->
                mViewModel.currentChannelIndex?.let {
                    channels.getOrNull(it.inc().mod(channels.size))?.run(::launchSelectedChannel)
                }
            }
            return true.also {
                verticalSwipping = false
            }
        }
        return false
    }

    override fun onSwipingDown(event: MotionEvent) {
        if (horizontalSwipping.not()) verticalSwipping = true
    }

    /**
     * Drags a partly open zapper left by the finger's movement, clamped at 0. For example,
     * translation 300 with x going from 500 to 450 gives 250. The first event only stores x.
     */
    override fun onSwipingLeft(event: MotionEvent) {
        if (verticalSwipping.not()) {
            horizontalSwipping = true
            val newXPosition = event?.x
            currentXPosition?.let { currentXPosition ->
                newXPosition?.let { newXPosition ->
                    val x = mBinding.channelZapper.translationX
                    if (x > 0) {
                        val newX = x - (currentXPosition - newXPosition)
                        translateZapper(translation = max(0f, newX), duration = 0)
                    }
                }
            }
            currentXPosition = newXPosition
        }
    }

    /**
     * Drags the zapper right by the finger's movement, clamped at its width, so it can't go past
     * fully hidden.
     */
    override fun onSwipingRight(event: MotionEvent) {
        if (verticalSwipping.not()) {
            horizontalSwipping = true
            val newXPosition = event?.x
            currentXPosition?.let { currentXPosition ->
                newXPosition?.let { newXPosition ->
                    val x = mBinding.channelZapper.translationX
                    if (x < zapperTranslationX) {
                        val newX = x + (newXPosition - currentXPosition)
                        translateZapper(translation = min(zapperTranslationX, newX), duration = 0)
                    }
                }
            }
            currentXPosition = newXPosition
        }
    }

    override fun onSwipingUp(event: MotionEvent) {
        if (horizontalSwipping.not()) verticalSwipping = true
    }

    /**
     * The player listener must be attached before the resume loop runs. With a cast session
     * already connected, the next playback is flagged as first and the cast state is pushed.
     */
    override fun onStart() {

        super.onStart()
        playerManager.addListener(this)
        handler.post(resumeNetworkCallback)
        if (chromecastUtils.isConnected()) {
            mViewModel.isFirstPlayback = true
            mViewModel.setChromecastState(true)
        }
    }

    /**
     * Order matters: the bookmark is saved while the player still plays, pending callbacks are
     * dropped, and the position is saved for resumeNetworkCallback on the next onStart. A player
     * flagged for release is released once, then the listener is detached and the orientation
     * locked.
     */
    override fun onStop() {
        super.onStop()
        addBookmark()
        handler.removeCallbacksAndMessages(null)
        mViewModel.setResumeParams(
            playerManager.position(),
            mViewModel.currentChannelUnlocked,
            mViewModel.currentChannel.value,
            false
        )
        if (hasToReleasePlayer) {
            playerManager.releasePlayer()
            mViewModel.clearPlayUrl()
            hasToReleasePlayer = false
        }
        playerManager.removeListener(this)
        disableOrientationSensor()
    }

    /**
     * Tracks of any other type are only recorded in the view model and not applied to the player.
     */
    override fun onTrackSelected(track: Track) {
        when (track.contentType) {
            ContentType.VIDEO -> playerManager.setVideoTrack(track)
            ContentType.AUDIO -> playerManager.setAudioTrack(track)
            ContentType.SUBTITLE -> playerManager.setSubtitleTrack(track)
            else -> {
                // Nothing
            }
        }
        mViewModel.setCurrentTrack(track)
    }

    /**
     * Lets the view model mark the zapper's now-and-next programs that are already recorded.
     */
    override fun onUpdateNowAndNext(programs: List<SchedulesWrapper>): List<SchedulesWrapper> {
        return mViewModel.checkRecordedItems(programs)
    }

    /**
     * Menu callbacks are tied to the view lifecycle and only run while the fragment is resumed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MenuHost)?.addMenuProvider(
            this, viewLifecycleOwner, Lifecycle.State.RESUMED
        )
    }

    /**
     * Several observers are separate classes that get the view model and this fragment, and call
     * back into its internal members (playChannel, showPinDialog, orientation and similar).
     */
    override fun observeViewModel(viewModel: PlayerViewModel) {
        viewModel.run {
            liveProgress.observe(viewLifecycleOwner, Observer(CurrentEventLongObserver(this)))
            isAdPlaying.observe(viewLifecycleOwner) {
                onMenuOptionsVisibilityChange(visible = it.not())
            }
            isLive.observe(viewLifecycleOwner, Observer(ActivityOrientationObserver(this, this@PlayerFragment)))
            isPipModeEnabled.observe(viewLifecycleOwner, PlaybackToggleObserver(this, this@PlayerFragment))
            isDeviceRegistered.observe(
                viewLifecycleOwner, Observer(RetryPlaybackObserver(this, this@PlayerFragment))
            )

            // Entering system PiP closes any open dialog and hides the controls. Leaving it while
            // live resets the current channel.
            isSystemPipModeEnabled.observe(viewLifecycleOwner, LiveEventObserver {
                if (it) {
                    activity?.checkDialogOpened()
                    hideTrickPlay()
                } else if (isLiveVideo) {
                    resetCurrentChannel(currentChannel.value)
                }
            })

            recordingSuccess.observe(viewLifecycleOwner, LiveEventObserver {
                showSnackBar(
                    if (it) R.string.toast_recording_added else R.string.toast_deleted_error
                )
                updateRecordings()
            })

            deletedSuccess.observe(viewLifecycleOwner, LiveEventObserver {
                showSnackBar(
                    if (it) R.string.toast_stop_success else R.string.toast_deleted_error
                )
                updateRecordings()
            })

            item.observe(viewLifecycleOwner, Observer(NextContentVisibilityObserver(this)))

            // The next item's timer, computed with a 1000 ms delay, replaces displayTime only when
            // it is above 11000. For example, 15000 shows the card 15 s before the end.
            nextContentRowItem.observe(viewLifecycleOwner) {
                it?.let { nextContent ->
                    nextContent.nextContentTimer(delayMs = 1000).let { nextContentTimer ->
                        if (nextContentTimer > 11000) {
                            displayTime = nextContentTimer
                        }
                    }
                }
            }

            nextContentVisible.observe(viewLifecycleOwner) {
                onMenuOptionsVisibilityChange(visible = it.not())
            }

            // Every visible zapper row is told the new record status.
            itemRecorded.observe(viewLifecycleOwner, LiveEventObserver { recorded ->
                mBinding.channelZapper.run {
                    (0 until childCount).forEach { index ->
                        getZapperViewHolder(getChildAt(index), null)?.notifyItemRecordStatus(recorded)
                    }
                }
            })

            nextContentProgress.observe(viewLifecycleOwner) {
                mBinding.nextContent.nextContentProgressIndicator.progress = it
            }

            // Shows the card when 1000 ≤ remaining ≤ displayTime, unless the card is already
            // showing or the user dismissed it. If a seek pushes the remaining time back above the
            // window, the countdown stops and the card is hidden.
            remainingTime.observe(viewLifecycleOwner) { remTime ->
                if (remTime in 1000L..displayTime && nextContentVisible.value == false && !nextContentCanceled) {
                    showNextContentFragment()
                }
                if (remTime > displayTime && nextContentVisible.value == true) {
                    nextContentCountDownTimer?.cancel()
                    setNextContentVisible(false)
                }
            }

            accelerometerObserverEnabled.observe(viewLifecycleOwner, LiveEventObserver {
                if (it) {
                    registerAccelerometerObserver()
                } else {
                    unRegisterAccelerometerObserver()
                }
            })

            currentChannel.observe(viewLifecycleOwner, Observer(ChannelWrapperObserver(this, this@PlayerFragment)))

            currentProgram.observe(viewLifecycleOwner, Observer(MiniInfoObserver(this, this@PlayerFragment)))

            // Each visibility change cancels the pending auto-hide. Showing re-arms it for 6 s, so
            // the controls disappear 6 s after they last appeared.
            trickPlayVisible.observe(viewLifecycleOwner) { visible ->
                handler.removeCallbacks(hideTrickPlayCallback)
                if (visible) {
                    if (!isLiveVideo) {
                        analytics?.onPlayerEvent(
                            analyticsEvent = AnalyticsEventType.CATCHUP_PLAYER_OK,
                        )
                    }
                    handler.postDelayed(hideTrickPlayCallback, 6000)
                }
            }

            requirePin.observe(viewLifecycleOwner, Observer(UnlockTypeObserver(this, this@PlayerFragment)))

            showAudioSubtitlesButton.observe(viewLifecycleOwner) {
                // The item is null before the player menu is inflated, and the safe call skips
                // that case.
                val item = mBinding.playerToolbar.menu.findItem(R.id.menu_player_subtitles)
                item?.isVisible = it == true
            }

            // Only resets the local flag. translateZapper sets it back when the zapper opens.
            zapperVisible.observe(viewLifecycleOwner) {
                if (!it) isZapperVisible = false
            }
            item.observe(viewLifecycleOwner, Observer(LiveChannelNavigationObserver(this, this@PlayerFragment)))
            // Connecting a cast session hides the local player view, hands over the current
            // position and item when playback has started, and releases the local player. It then
            // follows the cast channel when live, or leaves when on-demand. Disconnecting while
            // live reloads the current channel locally.
            chromecastStateChanged.observe(viewLifecycleOwner, LiveEventObserver {
                showPlayerBackground(true)
                // While a Chromecast is connected only the background is shown and the player view is hidden.
                activity?.let { fragmentActivity ->
                    val playerFragment =
                        fragmentActivity.supportFragmentManager.fragments.find { it is PlayerViewFragment } as? PlayerViewFragment
                    playerFragment?.setPlayerVisibility(!it)
                }

                if (it) {
                    if (playerManager.isStarted()) {
                        navigationActions.startChromecast(
                            streamPosition = playerManager.position(),
                            item = mViewModel.currentChannel.value as? ChannelBO
                                ?: mViewModel.item.value
                        )
                        playerManager.releasePlayer()
                    }
                    if (isLiveVideo) {
                        mViewModel.setCurrentChannelByPid(chromecastUtils.lastChannelPidTuned)
                    } else {
                        onSafeBackPressed()
                    }
                } else if (isLiveVideo) {
                    mViewModel.clearPlayUrl()
                    mViewModel.currentChannel.value?.let { openLiveContent(it.pid()) }
                    mViewModel.setCurrentChannel(null)
                }
            })

            contentHasExpired.observe(viewLifecycleOwner, LiveEventObserver {
                activityOnBackPressed()
            })
        }
    }

    /**
     * Listeners and the zapper adapter are bound before the view model is added as a lifecycle
     * observer, so pending bindings see them.
     */
    override fun setUpDataBinding(
        viewDataBinding: FragmentPlayerBinding, viewModel: PlayerViewModel
    ) {
        viewDataBinding.run {
            playerViewModel = viewModel
            playerPreviewListener = this@PlayerFragment
            nextContentListener = this@PlayerFragment
            adsListener = this@PlayerFragment
            channelZapper.adapter = ZapperAdapter(this@PlayerFragment)
            lifecycleOwner = this@PlayerFragment
            this@PlayerFragment.lifecycle.addObserver(mViewModel)
            executePendingBindings()
        }

        // Switches off PiP playback of this screen before the playing state and background are
        // restored. The zapper is filled straight away only when content already exists; otherwise
        // openLiveContent fills it later.
        disablePipPlayer()
        viewModel.setIsPlaying(playerManager.isPlaying())
        showPlayerBackground(viewModel.isFirstPlayback || (!isLiveVideo && viewModel.currentContent == null))

        if (viewModel.currentContent != null) {
            zapperAdapter?.addDataSet(viewModel.channels)
        }

        setUpMediaRouteButton(viewDataBinding.playerPreviewToolbar.menu, R.id.menu_item_cast)

        changeConstraints(orientation)
        viewDataBinding.run {
            // Pausing live playback that isn't time-shifted starts a time-shift at the current
            // position and defers the actual pause to onRenderStart.
            playPause.setOnClickListener {
                if (playerManager.isPlaying()) {
                    if (isLiveVideo && !viewModel.isLiveVideoTimeShifted()) {
                        livePlaybackPaused = true
                        startLiveTimeShift(playerManager.position())
                    } else {
                        playerManager.pause()
                    }
                } else {
                    playerManager.play()
                }
            }

            // Each tap moves the offset by 10 s and queues a skip 1 s later. skipCallback removes
            // queued copies when it runs, so quick taps give one seek; for example, three +10 taps
            // seek 30 s.
            minus10.setOnClickListener {
                accumulated -= 10000
                handler.postDelayed(skipCallback, 1000)
            }

            plus10.setOnClickListener {
                accumulated += 10000
                handler.postDelayed(skipCallback, 1000)
            }

            moreChannelsGroup.setOnClickListener {
                viewModel.currentChannel.value?.let { zapperAdapter?.scrollToChannel(it.pid()) }
                translateZapper(0f, 200)
            }

            unlockPlaybackButton.setOnClickListener {
                showPinDialog(
                    viewModel.requirePin.value ?: PlayerUnlockType.NONE,
                    viewModel.currentChannel.value
                )
            }

            // Touches go to the swipe detector only for live video in landscape without an ad.
            // Returning false otherwise lets the click listener handle the touch.
            videoPreview.setOnTouchListener { _, event ->
                if (isLiveVideo && orientation == ORIENTATION_LANDSCAPE && !playerManager.isAdPlaying()) {
                    swipe.dispatchTouchEvent(event)
                } else false
            }

            // In landscape, a tap closes a visible zapper; in every other case it toggles the
            // trick-play controls.
            videoPreview.setOnClickListener {
                when {
                    orientation == ORIENTATION_LANDSCAPE && viewModel.isZapperVisible() -> translateZapper(
                        zapperTranslationX, 200
                    )

                    else -> setUpTrickPlay()
                }
            }

            // A live-edge seek from the time bar returns to live. Any other seek posts the offset
            // straight away instead of waiting 1 s like the buttons.
            playerProgress.listener = PlayerTimeBar.PlayerTimeBarListener { accumulated, liveSeek ->
                if (liveSeek) {
                    onWatchLive()
                } else {
                    this@PlayerFragment.accumulated = accumulated
                    handler.post(skipCallback)
                }
            }

            btnShowFullGuide.setOnClickListener {
                navigationActions.onShowFullGuideEPG()
            }

            playerRecButton.setOnClickListener { recordEvent() }
        }
    }

    /**
     * Live seeks are clamped to the current program; for example, start 1000, end 5000 and target
     * 7000 give 5000. The first seek outside a time-shift flags one and reports a start-over.
     * On-demand seeks are clamped to 0..duration. The offset is cleared afterwards.
     */
    private fun skipToPosition(position: Long) {
        var mutablePosition = position
        if (isLiveVideo) {
            mViewModel.getCurrentEvent()?.let { programSchedule ->
                if (!mViewModel.isLiveVideoTimeShifted()) {
                    analytics?.onPlayerEvent(
                        analyticsEvent = AnalyticsEventType.LIVE_PLAYER_START_OVER,
                    )
                    mViewModel.setTimeShifted()
                }
                mutablePosition = max(
                    a = programSchedule.startTime(),
                    b = min(position, programSchedule.endTime())
                )
            }
        } else {
            mutablePosition = max(0L, min(position, playerManager.duration()))
        }
        setPosition(mutablePosition)
        accumulated = 0
    }

    /**
     * Progress is stopped, and the start position is stored in the view model before the schedule
     * stream is requested in time-shift mode.
     */
    private fun startLiveTimeShift(position: Long?) {
        mViewModel.run {
            stopProgress()
            playerInitialPosition = position
            playChannelFromSchedule(getCurrentEvent(), true)
        }
    }

    /**
     * Progress updates stop before the seek.
     */
    private fun setPosition(position: Long) {
        mViewModel.stopProgress()
        playerManager.setPosition(position)
    }

    /**
     * Toggles the controls only when there is progress above 0, an ad or the next-content card.
     * Before playback begins a tap does nothing.
     */
    private fun setUpTrickPlay() {
        val playerProgress =
            mViewModel.progress.value ?: mViewModel.liveProgress.value

        if ((playerProgress != null && playerProgress > 0) || playerManager.isAdPlaying() || mViewModel.nextContentVisible.value == true) {
            mViewModel.apply {
                if (isUiVisible()) hideTrickPlay()
                else showTrickPlay()
            }
        }
    }

    /**
     * Delayed by 300 ms; zapperTranslationX is the zapper width.
     */
    private fun configureZapperTranslation(screenOrientation: Int) {
        handler.postDelayed({ setZapperTranslation(screenOrientation) }, 300)
    }

    /**
     * Landscape hides the zapper off-screen at its width, while portrait shows it at 0.
     */
    internal fun setZapperTranslation(screenOrientation: Int) {
        translateZapper(
            if (screenOrientation == ORIENTATION_LANDSCAPE) {
                zapperTranslationX
            } else 0f
        )
    }

    /**
     * The countdown runs for the player's remaining time (duration minus position), and any
     * earlier timer is cancelled first.
     */
    private fun setCountDownTimer() {
        val remainingTime = playerManager.duration() - playerManager.position()
        with(nextContentCountDownTimer) {
            this?.cancel()
        }

        nextContentCountDownTimer = NextContentCountDownTimer(
            counterDownDuration = remainingTime,
            fragment = this
        ).start()
    }

    /**
     * Live opens the program's detail, or shows a snackbar when the program pid is blank.
     * On-demand opens its detail as an overlay in portrait and marks the player for release at the
     * next onStop.
     */
    private fun showDetail(optionalProgram: SchedulesWrapper? = null) {
        if (isLiveVideo) {
            (optionalProgram ?: mViewModel.currentProgram.value)?.let { programSchedule ->
                analytics?.onPlayerEvent(
                    analyticsEvent = AnalyticsEventType.CATCHUP_PLAYER_MORE_INFO,
                    dimensions = mapOf(EventAnalyticsType.TITLE.name to programSchedule.title())
                )

                val contentId = programSchedule.pid()
                if (contentId.isNotBlank()) {
                    navigationActions.startDetailContent(
                        id = contentId,
                        contentType = ContentType.LIVE,
                        fromPlayer = true,
                        overlapMode = false
                    )
                } else {
                    showSnackBar(R.string.toast_event_unavailable)
                }
            }
        } else {
            contentId?.let { detailContentId ->
                analytics?.onPlayerEvent(
                    analyticsEvent = AnalyticsEventType.CATCHUP_PLAYER_MORE_INFO,
                    dimensions = mapOf(EventAnalyticsType.SECTION.name to contentType.tag)
                )

                navigationActions.startDetailContent(
                    id = detailContentId,
                    contentType = contentType,
                    fromPlayer = true,
                    recordingStatus = recordingStatus,
                    overlapMode = orientation == ORIENTATION_PORTRAIT
                )
                hasToReleasePlayer = true
            }
        }
    }

    /**
     * The card and countdown start only when the card is hidden and a next item exists, so
     * repeated remaining-time updates don't restart the timer.
     */
    private fun showNextContentFragment() {
        if (mViewModel.nextContentVisible.value == false && mViewModel.nextContentRowItem.value != null) {
            mViewModel.setNextContentVisible(true)
            setCountDownTimer()
        }
    }

    /**
     * Closes the player and hides time-shift before asking for the PIN. On success, BOTH tunes the
     * given channel in PiP or validates and plays the current one. LOCKED marks the channel
     * unlocked and plays it. RESTRICTED validates and plays live or on-demand. Each success forces
     * landscape, and any other result goes back.
     */
    internal fun showPinDialog(unlockType: PlayerUnlockType, channel: ChannelsWrapper?) {
        isPinDialogShowing = true
        mViewModel.setLoading(false)
        playerManager.closePlayer()
        mViewModel.setShowTimeShift(false)
        val pinDialogConfig = when (unlockType) {
            PlayerUnlockType.BOTH, PlayerUnlockType.LOCKED -> DialogConfig(
                title = getString(R.string.dialog_unlock_channel_title),
                resetMarginBottom = false
            )

            PlayerUnlockType.RESTRICTED -> DialogConfig(
                title = getString(
                    R.string.dialog_unlock_program_parental_rating_title,
                    mViewModel.getUserParentalLevel()
                ),
                resetMarginBottom = false
            )

            else -> null
        }
        showDialog(PinDialog.newInstance(
            dialogType = PinDialogType.VerifyPin, fromPlayer = true, callback = object : PinDialogListener {
                override fun onDismiss(result: ActionResult?) {
                    isPinDialogShowing = false
                    when (result) {
                        is ActionResult.Success -> {
                            when (unlockType) {
                                PlayerUnlockType.BOTH -> {
                                    if (mViewModel.isPipModeEnabledNow) {
                                        channel?.let(::launchSelectedChannel)
                                    } else {
                                        mViewModel.onPinCodeValidated()
                                        playChannel(mViewModel.currentChannel.value)
                                    }
                                    activity?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
                                }

                                PlayerUnlockType.LOCKED -> {
                                    mViewModel.run {
                                        currentChannelUnlocked = true
                                        playChannel(currentChannel.value)
                                    }
                                    activity?.requestedOrientation =
                                    SCREEN_ORIENTATION_LANDSCAPE
                                }

                                PlayerUnlockType.RESTRICTED -> {
                                    mViewModel.onPinCodeValidated()
                                    if (isLiveVideo) {
                                        playChannel(channel)
                                    } else {
                                        playVODContent()
                                    }
                                    activity?.requestedOrientation =
                                        SCREEN_ORIENTATION_LANDSCAPE
                                }

                                else -> {
                                }
                            }
                        }

                        else -> activityOnBackPressed()
                    }
                }
            }, customConfig = pinDialogConfig
        ))
    }

    /**
     * Posted to the view's queue, so callers running before layout still apply. Each call also
     * clears the loading indicator.
     */
    internal fun showPlayerBackground(showBackground: Boolean) {
        with(mBinding.playerBackground) {
            post {
                visibility = when {
                    showBackground -> View.VISIBLE
                    else -> View.GONE
                }
                mViewModel.setLoading(false)
            }
        }
    }

    /**
     * Removes queued copies of itself, refreshes the visible zapper channels and hides the
     * controls.
     */
    private val channelsPositionCallback: Runnable = object : Runnable {
        override fun run() {
            handler.run {
                removeCallbacks(this@PlayerFragment.channelsPositionCallback)
                getZapperViewHolder(mBinding.channelZapper, null)?.refreshVisibleChannels()
                mViewModel.hideTrickPlay()
            }
        }
    }

    /**
     * Duration scales with distance over the zapper width. For example, width 600 and a move of
     * 300 with 200 ms gives 100 ms. 0/0 gives NaN, which is treated as 0. The view model is
     * updated after the animation: hidden at full width, and shown otherwise, with visible rows
     * refreshed on the first open.
     */
    private fun translateZapper(translation: Float, duration: Long = 0) {
        val diff = if (mBinding.channelZapper.translationX > translation) {
            mBinding.channelZapper.translationX - translation
        } else {
            translation - mBinding.channelZapper.translationX
        }

        val animationTime = (diff / zapperTranslationX) * duration
        mBinding.channelZapper.animate().translationX(translation).setDuration(
            animationTime.takeIf { !animationTime.isNaN() }?.roundToLong() ?: 0
        ).start()

        if (translation == zapperTranslationX) {
            handler.postDelayed({
                mViewModel.hideZapper()
            }, animationTime.takeIf { !animationTime.isNaN() }?.roundToLong() ?: 0)

        } else {
            handler.postDelayed({
                if (isZapperVisible.not()) {
                    isZapperVisible = true
                    mBinding.channelZapper.run {
                        (0 until childCount).forEach { index ->
                            getZapperViewHolder(getChildAt(index), null)?.refreshVisibleChannels()
                        }
                    }
                }
                mViewModel.showZapper()
            }, animationTime.takeIf { !animationTime.isNaN() }?.roundToLong() ?: 0)
        }
    }

    /**
     * Locks the current orientation. resumePlayer, onFullScreen or the delayed runnables unlock it
     * again.
     */
    internal fun disableOrientationSensor() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
    }

    /**
     * Read from the current resources on each access, so it reflects the latest configuration.
     */
    internal val orientation: Int
        get() = resources.configuration.orientation

    internal val zapperAdapter: ZapperAdapter?
        get() {
            return mBinding.channelZapper.adapter as? ZapperAdapter
        }

    /**
     * Zapper width in pixels, used as the hidden translation. It is 0 before layout.
     */
    private val zapperTranslationX: Float
        get() = mBinding.channelZapper.width.toFloat()

    internal val isLiveVideo: Boolean
        get() = mViewModel.isLiveVideo()

    /**
     * After recordings reload, every visible zapper row refreshes its now-and-next entries before
     * the schedule is updated.
     */
    private fun updateRecordings() {
        mViewModel.getRecordings {
            mBinding.channelZapper.run {
                (0 until childCount).forEach { index ->
                    getZapperViewHolder(getChildAt(index), null)?.onUpdateNowAndNext()
                }
            }
            mViewModel.updateRecordingsSchedule()
        }
    }

    /**
     * Only on-demand playback outside PiP listens to the accelerometer. Errors while getting the
     * sensor service are ignored.
     */
    internal fun registerAccelerometerSensor() {
        if (isLiveVideo.not() && mViewModel.isPipModeEnabledNow.not()) {
            runCatching {
                (context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)?.run {
                    getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.also {
                        registerListener(
                            this@PlayerFragment,
                            it,
                            SensorManager.SENSOR_DELAY_NORMAL
                        )
                    }
                }
            }
        }
    }

    private fun unregisterAccelerometerSensor() {
        runCatching {
            (context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)?.run {
                unregisterListener(this@PlayerFragment)
            }
        }
    }

    /**
     * Needs an attached context; onDestroyView calls it before the view is torn down.
     */
    private fun unRegisterAccelerometerObserver() {
        requireContext().contentResolver.unregisterContentObserver(accelerometerEnabledObserver)
    }

    override fun getVideoList(): List<VideoTrack> {
        return playerManager.getVideoTracks()
    }

    override fun getAudioList(): List<AudioTrack> {
        return playerManager.getAudioTracks()
    }

    override fun getSubtitleList(): List<SubtitleTrack> {
        return playerManager.getSubtitleTracks()
    }

    /**
     * One-shot: the first landscape reading queues full-sensor rotation 2 s later and stops the
     * sensor.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        event?.run {
            if (isLandscapeRotation(values)) {
                fullSensorOrientationDelay()
                unregisterAccelerometerSensor()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}


    override fun onAudioTracksLoaded() {
        mViewModel.setHasAudioTracks(playerManager.getAudioTracks().isNotEmpty())
    }

    override fun onMoreInfo() = showDetail()

    override fun onScheduleSelected(item: SchedulesWrapper) {
    }

    override fun onChangeMenuVisibility() {
        changeNavMenuVisibility(orientation)
    }

    override fun onSkipAd() {
        playerManager.skipAd()
    }

    companion object
}
