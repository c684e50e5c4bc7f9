/*
 * Carries alternative playback settings as plain nullable strings read by Gson.
 */
package com.lormefen.agiletv.data.models.channel

import com.google.gson.annotations.SerializedName

/**
 * Each field accepts either its camelCase key or the hyphenated alternate when reading; Gson
 * writes only the camelCase name.
 */
data class ChannelAlternativeConfigProperties(
    @SerializedName(value = "playbackMulticastNetworks", alternate = ["multicast-playback-networks"])
    val playbackMulticastNetworks: String? = null,
    @SerializedName(value = "playbackWidevine", alternate = ["playback-widevine"])
    val widevinePlaybackUrl: String? = null,
    @SerializedName(value = "playbackSourcePriority", alternate = ["playback-source-priority"])
    val playbackSourcePriority: String? = null
)
