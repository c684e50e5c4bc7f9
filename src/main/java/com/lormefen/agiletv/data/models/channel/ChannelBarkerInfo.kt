/*
 * Describes a channel barker as a list of background entries plus an optional action.
 */
package com.lormefen.agiletv.data.models.channel

import com.google.gson.annotations.SerializedName

data class ChannelBarkerInfo(
    @SerializedName("background")
    val background: List<ChannelBarkerInfoBackground>? = emptyList(),

    @SerializedName("action")
    val action: ChannelBarkerInfoAction? = null
)
