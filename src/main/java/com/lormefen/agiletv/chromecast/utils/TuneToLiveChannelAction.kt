/*
 * Tunes a live channel on the receiver once the parental check has passed. The validated function
 * builds the action and runs it at once, marking the channel as current and then sending the load
 * request.
 */
package com.lormefen.agiletv.chromecast.utils

import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.LiveBO
import com.google.android.gms.cast.MediaInfo

private class TuneToLiveChannelAction(
    private val utils: ChromecastUtils,
    private val channel: ChannelsWrapper,
    private val mediaInfo: MediaInfo,
    private val schedule: LiveBO,
    private val url: String,
) : () -> Unit {
    override fun invoke() {
        utils.setCurrentChannel(channel.pid(), false)
        // The second argument is 0 here. TuneToLiveChannelCallback takes over analytics and
        // next-event scheduling when the request reports back.
        utils.sendRequest(mediaInfo, 0, TuneToLiveChannelCallback(utils, channel, schedule, url))
    }
}

/**
 * Tunes the channel once the parental check has passed.
 */
internal fun tuneToLiveChannelValidated(
    utils: ChromecastUtils,
    channel: ChannelsWrapper,
    mediaInfo: MediaInfo,
    schedule: LiveBO,
    url: String,
) = TuneToLiveChannelAction(utils, channel, mediaInfo, schedule, url).invoke()
