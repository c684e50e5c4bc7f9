/*
 * Gson wrapper around an optional properties object of alternative playback settings.
 */
package com.lormefen.agiletv.data.models.channel

import com.google.gson.annotations.SerializedName

data class ChannelAlternativeConfig(
    @SerializedName("properties")
    val properties: ChannelAlternativeConfigProperties? = null
)
