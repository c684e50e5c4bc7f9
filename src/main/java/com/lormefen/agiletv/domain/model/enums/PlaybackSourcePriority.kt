/*
 * Names playback sources by lowercase keys.
 */
package com.lormefen.agiletv.domain.model.enums

enum class PlaybackSourcePriority(private val priority: String) {
    ANTENNA("antenna"),
    MULTICAST("multicast"),
    STREAMING("streaming");

    companion object {
        /**
         * Only the input is lowercased, so "Multicast" gives MULTICAST; an unmatched value gives
         * null, not a default.
         */
        fun ofPriority(value: String) = values().find { it.priority == value.lowercase() }
    }
}
