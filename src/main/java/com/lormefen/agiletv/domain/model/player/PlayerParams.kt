/*
 * Bundles what a playback start needs: the live and time-shift flags, the stream URL, and optional
 * values for channel, start position, multicast, language preferences and a VAST ad URL. It is a
 * plain class with hand-written equals, hashCode and toString that cover all ten constructor
 * values. It compares and prints like a data class but has no copy or component functions.
 */
package com.lormefen.agiletv.domain.model.player

class PlayerParams(
    val isLiveVideo: Boolean,
    val isLiveTimeShifted: Boolean,
    val streamUrl: String,
    val channelPid: String? = null,
    val initialPosition: Long? = null,
    val multicastUrl: String? = null,
    val preferredAudioLang: String? = null,
    val preferredSubLang: String? = null,
    val useMulticast: Boolean = false,
    val vastUrl: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PlayerParams) return false

        if (isLiveVideo != other.isLiveVideo) return false
        if (isLiveTimeShifted != other.isLiveTimeShifted) return false
        if (streamUrl != other.streamUrl) return false
        if (channelPid != other.channelPid) return false
        // Null and 0L are unequal here, yet both contribute 0 to hashCode. A missing start
        // position and an explicit zero therefore compare as different but share a hash.
        if (initialPosition != other.initialPosition) return false
        if (multicastUrl != other.multicastUrl) return false
        if (preferredAudioLang != other.preferredAudioLang) return false
        if (preferredSubLang != other.preferredSubLang) return false
        if (useMulticast != other.useMulticast) return false
        if (vastUrl != other.vastUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Booleans fold in as 1 or 0. For example, isLiveVideo true and isLiveTimeShifted false
        // give 1*31+0 = 31 before streamUrl is added.
        var result = if (isLiveVideo) 1 else 0
        result = result * 31 + (if (isLiveTimeShifted) 1 else 0)
        result = result * 31 + streamUrl.hashCode()
        result = result * 31 + (channelPid?.hashCode() ?: 0)
        result = result * 31 + (initialPosition?.hashCode() ?: 0)
        result = result * 31 + (multicastUrl?.hashCode() ?: 0)
        result = result * 31 + (preferredAudioLang?.hashCode() ?: 0)
        result = result * 31 + (preferredSubLang?.hashCode() ?: 0)
        result = result * 31 + (if (useMulticast) 1 else 0)
        result = result * 31 + (vastUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every value, including the full stream, multicast and VAST URLs.
     */
    override fun toString(): String {
        return "PlayerParams(" +
                "isLiveVideo=$isLiveVideo, " +
                "isLiveTimeShifted=$isLiveTimeShifted, " +
                "streamUrl=$streamUrl, " +
                "channelPid=$channelPid, " +
                "initialPosition=$initialPosition, " +
                "multicastUrl=$multicastUrl, " +
                "preferredAudioLang=$preferredAudioLang, " +
                "preferredSubLang=$preferredSubLang, " +
                "useMulticast=$useMulticast, " +
                "vastUrl=$vastUrl" +
                ")"
    }
}
