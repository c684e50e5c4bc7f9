/*
 * Holds a channel's favorite and locked flags as read by Gson; absent keys stay false.
 */
package com.lormefen.agiletv.data.models.channel

import com.google.gson.annotations.SerializedName

data class ChannelProfileConfig(
    @SerializedName("isFavorite")
    val isFavorite: Boolean = false,
    @SerializedName("isLocked")
    val isLocked: Boolean = false,
)
