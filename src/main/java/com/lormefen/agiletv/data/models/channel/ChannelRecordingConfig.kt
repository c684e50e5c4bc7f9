/*
 * Holds a channel's recording flags as read by Gson; each absent JSON key defaults to false.
 */
package com.lormefen.agiletv.data.models.channel

import com.google.gson.annotations.SerializedName

data class ChannelRecordingConfig(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("enabledSoon")
    val enabledSoon: Boolean = false,
)
