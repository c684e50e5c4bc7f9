/*
 * Holds optional channel, programme and URL labels plus a playback type for analytics, all
 * defaulting to null or NONE.
 */
package com.lormefen.agiletv.domain.model.player

import com.lormefen.agiletv.analytics.events.EventPlayerPlaybackType

data class PlaybackAnalyticsParams(
    val channelTitle: String? = null,
    val programTitle: String? = null,
    val url: String? = null,
    val playbackType: EventPlayerPlaybackType = EventPlayerPlaybackType.NONE
)
