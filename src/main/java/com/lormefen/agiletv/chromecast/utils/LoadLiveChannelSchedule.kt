/*
 * A suspending extension that loads a channel's live schedule by delegating to
 * getLiveChannelSchedule.
 */
package com.lormefen.agiletv.chromecast.utils

import com.lormefen.agiletv.domain.model.ChannelsWrapper

suspend fun ChromecastUtils.loadLiveChannelSchedule(channel: ChannelsWrapper) {
    getLiveChannelSchedule(channel)
}
