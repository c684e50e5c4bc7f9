/*
 * Reacts to each non-null channel emission. When the channel id really changes, it updates the
 * fragment's id and the unlock state. On every emission it restarts the delayed top-channel
 * recording and scrolls the zapper to the channel. It then requests now-and-next schedules for a
 * window starting at the current hour. That request completes through NowAndNextCallback, which
 * refreshes the current event.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.utils.truncatedTo
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import com.lormefen.agiletv.utils.doOnceOnDraw

import org.threeten.bp.temporal.ChronoUnit

internal class ChannelWrapperObserver(private val model: PlayerViewModel, private val fragment: PlayerFragment) : (ChannelsWrapper?) -> Unit {
    /**
     * One shared runnable instance, so removeCallbacks can cancel the copy posted for the previous
     * channel before a new one is posted.
     */
    private val channelsPositionRunnable = ChannelsPositionRunnable(fragment)

    override fun invoke(channelsWrapper: ChannelsWrapper?) {
        channelsWrapper?.run {
            model.bookmarkPosition = null
            // The unlock state is reset only when the pid differs. Re-emitting the same channel
            // keeps an earlier PIN unlock.
            if (fragment.channelId != pid()) {
                fragment.channelId = pid()
                val resumeParams = model.resumeParams
                // With no resume params the channel starts locked (false).
                model.currentChannelUnlocked = resumeParams?.currentChannelUnlocked ?: false

            }
            // Removing the callback before posting restarts the timer on every emission. A channel
            // is recorded only if it is still current after channelAddToLiveMs, or after 20000 ms
            // when the config value is null.
            fragment.handler.removeCallbacks(channelsPositionRunnable)
            fragment.handler.postDelayed(channelsPositionRunnable, PreferencesHelper.getAgileConfigBO().channelAddToLiveMs ?: 20000L)
            model.hideAudioAndSubtitlesButton()
            // The window start is the current time truncated to the hour by truncatedTo. The end
            // bound passed below is that start plus 10800.
            val hourStartSec =
                System.currentTimeMillis().truncatedTo(ChronoUnit.HOURS)
            if (model.isFirstPlayback) {
                // On first playback the zapper translation is reset once the zapper next draws,
                // and the zapper is hidden.
                fragment.mBinding.channelZapper.doOnceOnDraw(
                    ZapperTranslationResetAction(fragment)
                )
                model.hideZapper()
            }
            fragment.zapperAdapter?.scrollToChannel(pid())
            // The remaining optional arguments keep their defaults
            model.getChannelNowAndNext(this, hourStartSec, hourStartSec + 10800) { schedules ->
                NowAndNextCallback(model)(schedules)
            }
        }
    }
}
