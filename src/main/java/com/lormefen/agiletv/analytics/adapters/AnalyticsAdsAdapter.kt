/*
 * Feeds Youbora ad tracking from a PlayerInfo source; getters return null while no player is
 * attached, and the playhead falls back to the library default.
 */
package com.lormefen.agiletv.analytics.adapters

import com.lormefen.agiletv.analytics.data.PlayerInfo
import com.npaw.youbora.lib6.adapter.AdAdapter

class AnalyticsAdsAdapter(playerInfo: PlayerInfo) : AdAdapter<PlayerInfo>(playerInfo) {
    override fun getBitrate(): Long? {
        return player?.bitrate
    }

    override fun getIsAdSkippable(): Boolean? {
        return player?.getIsAdSkippable()
    }

    override fun getPlayhead(): Double? {
        return player?.adPosition ?: super.getPlayhead()
    }

    override fun getPosition(): AdPosition? {
        // Only a true pre-roll flag yields PRE; false or null defers to the base adapter.
        return (if (player?.getIsPreRollAd() == true) AdPosition.PRE else null) ?: super.getPosition()
    }
}
