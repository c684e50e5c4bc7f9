/*
 * Runs the picture-in-picture mini player for live channels and other content, on top of the
 * PlayerViewModel and a PlayerManager. observeViewModel turns view model state into player
 * actions: pip toggles rebind the view, progress refreshes the current event, a locked schedule or
 * a stop event tears playback down, and the mute flag drives the player. Title clicks lead back to
 * the full player. The fragment listens to the player only between onStart and onStop, and
 * hide/show let the host conceal and mute the mini player without leaving pip mode.
 */
package com.lormefen.agiletv.presentation.ui.pip.view

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.FragmentPipPlayerViewBinding
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.player.PlayerError
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.PlayerEventListener
import com.lormefen.agiletv.presentation.common.PlayerManager
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import com.lormefen.agiletv.utils.injectPlayer
import com.lormefen.agiletv.utils.isPlayerInForeground
import com.lormefen.agiletv.utils.livedata.LiveEventObserver

class PipPlayerFragment : BaseFragment<FragmentPipPlayerViewBinding, PlayerViewModel>(
    R.layout.fragment_pip_player_view,
    PlayerViewModel::class
), PlayerEventListener {

    private val playerManager: PlayerManager by injectPlayer()

    override fun isActivitySharedViewModel() = true

    override fun observeViewModel(viewModel: PlayerViewModel) {
        with(viewModel) {
            // Each pip toggle rebinds the view and re-syncs the pip mute flag with the player's
            // actual mute state.
            isPipModeEnabled.observe(viewLifecycleOwner) {
                onPipModelEnableChanged(it)
                setIsPipMuted(playerManager.isMuted())
            }

            liveProgress.observe(viewLifecycleOwner) {
                // Null progress is ignored, and progress ticks refresh the current event only
                // while pip is active.
                if (it != null && isPipModeEnabledNow)
                    getCurrentEvent()
            }

            currentProgram.observe(viewLifecycleOwner) {
                it?.let {
                    mBinding.content = it.toMiniInfo(ContentType.LIVE)
                }
            }

            liveScheduleLocked.observe(viewLifecycleOwner, LiveEventObserver {
                if (it)
                    stopPip()
            })

            isPipPlayerStopped.observe(viewLifecycleOwner, LiveEventObserver {
                // addContentBookmark checks playerManager.isPlaying(), so it must run before
                // releasePlayer(). The recording check runs first, while currentContent is still
                // set.
                if (it && isPipModeEnabledNow) {
                    checkIfRecordingShouldBeDeleted()
                    addContentBookmark()
                    playerManager.releasePlayer()
                    release()
                }
            })

            isPipMuted.observe(viewLifecycleOwner) {
                // The same flag drives the player's audio and the binding's isMuted variable.
                if (it) playerManager.mute() else playerManager.unmute()
                onMuteStatusChanged(it)
            }
        }
    }

    override fun setUpDataBinding(binding: FragmentPipPlayerViewBinding, viewModel: PlayerViewModel) {
        binding.playerViewModel = viewModel
        binding.lifecycleOwner = this

        binding.pipPlayerTitle.setOnClickListener { navigateToPlayer() }
        binding.pipPlayerLockedTitle.setOnClickListener { navigateToPlayer() }

        // Applies the current pip state at bind time through isPipModeEnabledNow.
        onPipModelEnableChanged(viewModel.isPipModeEnabledNow)
    }

    private fun navigateToPlayer() {
        with(mViewModel) {
            // If the full player is already in the foreground, turning pip off is enough.
            // Otherwise live video restarts the current channel, and only a ChannelBO starts
            // anything. Other content is bookmarked and then reopened as custom content.
            when {
                this@PipPlayerFragment.isPlayerInForeground() -> setPipModeEnabled(false)
                isLiveVideo() -> currentChannel.value.let {
                    if (it is ChannelBO) navigationActions.startMedia(it, true)
                }
                else -> currentContent?.let {
                    addContentBookmark()
                    navigationActions.startCustomContent(
                        NavigationType.NONE,
                        it
                    )
                }
            }
        }
    }

    private fun addContentBookmark() {
        if (playerManager.isPlaying()) {
            mViewModel.addOrDeleteBookmark()
        }
    }

    private fun onPipModelEnableChanged(isPipModeEnabled: Boolean) {
        mBinding.isPipEnabled = isPipModeEnabled

        if (isPipModeEnabled) {
            // Posted to the pip container, so the call runs after the current UI work finishes.
            // isPipModeEnabled is true here, so this passes false, the same value show() passes.
            mBinding.pipContainer.post {
                mViewModel.setPipVisibility(!isPipModeEnabled)
            }

            when {
                // Live video binds the current channel as a ChannelsWrapper, and other content
                // binds its mini info. A null value leaves the binding as it was.
                mViewModel.isLiveVideo() -> (mViewModel.currentChannel.value as ChannelsWrapper?)?.let {
                    mBinding.channelWrapper = it
                }
                else -> mViewModel.getCurrentContentMiniInfo()?.let {
                    mBinding.content = it
                }
            }
        }
    }

    private fun onMuteStatusChanged(isMute: Boolean) {
        mBinding.isMuted = isMute
    }

    override fun onStart() {
        super.onStart()
        // Registration pairs with removal in onStop, so player callbacks reach this fragment only
        // while it is started.
        playerManager.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        playerManager.removeListener(this)
    }

    override fun onChangeMenuVisibility() {
        // no-op
    }

    override fun onPlayCompleted() {
        super.onPlayCompleted()
        // Only non-live playback ends pip when it completes. A live stream keeps the mini player
        // open.
        if (!mViewModel.isLiveVideo()) {
            mViewModel.stopPip()
        }
    }

    private fun checkIfRecordingShouldBeDeleted() {
        with(mViewModel) {
            // Applies only to non-live content the view model says should be deleted. The popup
            // gets the alternative content id when there is one, and the playback content id
            // otherwise.
            if (!isLiveVideo() && shouldDeleteRecording(true))
                currentContent?.let { mainContent ->
                    mainContent.playbackAlternativeContentId?.let {
                        navigationActions.launchDeleteRecordingPopup(it)
                    } ?: navigationActions.launchDeleteRecordingPopup(mainContent.playbackContentId)
                }
        }
    }

    fun hide() {
        // Mutes the player but leaves isPipMuted unchanged, so show() restores sound only if the
        // pip was not muted by its own flag.
        if (mViewModel.isPipModeEnabledNow) {
            playerManager.mute()
            mViewModel.setPipVisibility(true)
        }
    }

    fun show() {
        if (mViewModel.isPipModeEnabledNow) {
            if (!mViewModel.isPipMutedNow) playerManager.unmute()
            mViewModel.setPipVisibility(false)
        }
    }

    /**
     * Reports the view model's visibility flag, which hide() and show() set through
     * setPipVisibility.
     */
    fun isInvisible(): Boolean = mViewModel.isPipInvisible()

    /**
     * This override and the ones below only delegate to the PlayerEventListener defaults.
     */
    override fun onAdEnded() {
        super.onAdEnded()
    }

    override fun onAdSkipFunctionAvailable() {
        super.onAdSkipFunctionAvailable()
    }

    override fun onAdStart() {
        super.onAdStart()
    }

    override fun onError(e: PlayerError) {
        super.onError(e)
    }

    override fun onPaused() {
        super.onPaused()
    }

    override fun onPlaying() {
        super.onPlaying()
    }

    override fun onSeekCompleted() {
        super.onSeekCompleted()
    }

    override fun onAudioTracksLoaded() {
        super.onAudioTracksLoaded()
    }

    override fun onSubtitleTracksLoaded() {
        super.onSubtitleTracksLoaded()
    }

    override fun onAudioFocusLost() {
        super.onAudioFocusLost()
    }

    override fun onBufferEnd() {
        super.onBufferEnd()
    }

    override fun onBufferStart(isFirstTime: Boolean, isAdsPlaying: Boolean, isInTimeShift: Boolean) {
        super.onBufferStart(isFirstTime, isAdsPlaying, isInTimeShift)
    }

    override fun onLiveSeekable() {
        super.onLiveSeekable()
    }

    override fun onOpenFinished() {
        super.onOpenFinished()
    }

    override fun onRenderStart() {
        super.onRenderStart()
    }

}
