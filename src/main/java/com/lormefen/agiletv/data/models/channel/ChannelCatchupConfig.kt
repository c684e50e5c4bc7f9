/*
 * Catchup settings for a channel: an enabled flag with begin and end offsets, defaulting to off
 * and zero when absent.
 */
package com.lormefen.agiletv.data.models.channel

import com.google.gson.annotations.SerializedName

data class ChannelCatchupConfig(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("beginOffset")
    val beginOffset: Int = 0,
    @SerializedName("endOffset")
    val endOffset: Int = 0
)
