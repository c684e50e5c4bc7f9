/*
 * Player state that the analytics adapters read; the ad and quality members default to null, so
 * implementers override only what they can report.
 */
package com.lormefen.agiletv.analytics.data

interface PlayerInfo {
    val currentPosition: Double?
    val duration: Double?
    fun getIsLive(): Boolean
    val bitrate: Long? get() = null
    val rendition: Pair<Int,Int>? get() = null
    val adPosition: Double? get() = null
    fun getIsPreRollAd(): Boolean? = null
    fun getIsAdSkippable(): Boolean? = null
    val playerName: String?

}
