/*
 * Handles the outcome of a live tune request. Success records live analytics for the channel and
 * its scheduled programme and prepares the next live event; failure cancels the next live event.
 */
package com.lormefen.agiletv.chromecast.utils

import com.lormefen.agiletv.analytics.events.EventPlayerPlaybackType
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.LiveBO

internal class TuneToLiveChannelCallback(
    private val utils: ChromecastUtils,
    private val channel: ChannelsWrapper,
    private val schedule: LiveBO,
    private val url: String,
) : (Boolean) -> Unit {
    override fun invoke(complete: Boolean) {
        if (complete) {
            utils.initAnalyticInfo(
                channelId = channel.name(),
                title = schedule.title(),
                url = url,
                playbackType = EventPlayerPlaybackType.LIVE
            )
            // This reads mCurrentChannel rather than this callback's channel, so it follows
            // whichever channel is current when the result arrives, passing null if there is none.
            utils.prepareNextLiveEvent(utils.mCurrentChannel?.pid())
        } else {
            utils.cancelNextLiveEvent()
        }
    }
}
