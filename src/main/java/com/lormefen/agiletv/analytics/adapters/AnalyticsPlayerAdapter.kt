/*
 * Feeds Youbora content-playback tracking from a PlayerInfo source. These overrides return
 * non-null types, so a missing player or value becomes a neutral default: zero, an empty string or
 * false.
 */
package com.lormefen.agiletv.analytics.adapters

import com.lormefen.agiletv.analytics.data.PlayerInfo
import com.npaw.youbora.lib6.YouboraUtil
import com.npaw.youbora.lib6.adapter.PlayerAdapter

class AnalyticsPlayerAdapter(playerInfo: PlayerInfo) : PlayerAdapter<PlayerInfo>(playerInfo) {
    override fun getRendition(): String {
        val rendition = player?.rendition
        val bitrate = player?.bitrate
        // With no bitrate the rendition is the empty string, even when the dimensions are known; a
        // missing width or height is passed as 0.
        return bitrate?.let { bitrateLng ->
            YouboraUtil.buildRenditionString(
                rendition?.first ?: 0,
                rendition?.second ?: 0,
                bitrateLng.toDouble()
            )
        } ?: ""
    }

    override fun getBitrate(): Long {
        return player?.bitrate ?: 0
    }

    override fun getDuration(): Double {
        return player?.duration ?: 0.0
    }

    override fun getIsLive(): Boolean {
        return player?.getIsLive() ?: false
    }

    override fun getPlayerName(): String {
        return player?.playerName ?: ""
    }

    override fun getPlayhead(): Double {
        return player?.currentPosition ?: 0.0
    }

}
