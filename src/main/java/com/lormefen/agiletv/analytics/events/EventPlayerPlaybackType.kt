/*
 * Playback kinds an analytics event can carry, plus NONE.
 */
package com.lormefen.agiletv.analytics.events

enum class EventPlayerPlaybackType {
    LIVE_PREVIEW,
    LIVE,
    START_OVER,
    CATCH_UP,
    RECORDING,
    VOD,
    NONE
}
