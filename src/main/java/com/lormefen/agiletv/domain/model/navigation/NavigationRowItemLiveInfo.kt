/*
 * Holds a row item's live identifiers: channel, live content type, program and series. It is the
 * type returned by liveItemInfo. equals and hashCode both cover all four properties, so instances
 * built from the same values match as map or set keys, and toString lists each property.
 */
package com.lormefen.agiletv.domain.model.navigation

import com.lormefen.agiletv.domain.model.enums.LiveContentType

class NavigationRowItemLiveInfo(
    val liveChannelPid: String,
    val liveContentType: LiveContentType,
    val liveProgramPid: String,
    val liveSeriesPid: String
) {
    /**
     * The identity check runs first, then each property is compared in turn, stopping at the first
     * mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationRowItemLiveInfo) return false
        if (liveChannelPid != other.liveChannelPid) return false
        if (liveContentType != other.liveContentType) return false
        if (liveProgramPid != other.liveProgramPid) return false
        if (liveSeriesPid != other.liveSeriesPid) return false
        return true
    }

    override fun hashCode(): Int {
        var result = liveChannelPid.hashCode()
        result = 31 * result + liveContentType.hashCode()
        result = 31 * result + liveProgramPid.hashCode()
        result = 31 * result + liveSeriesPid.hashCode()
        return result
    }

    override fun toString(): String {
        return "NavigationRowItemLiveInfo(liveChannelPid=$liveChannelPid, liveContentType=$liveContentType, liveProgramPid=$liveProgramPid, liveSeriesPid=$liveSeriesPid)"
    }


}
