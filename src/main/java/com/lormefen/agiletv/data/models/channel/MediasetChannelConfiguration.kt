package com.lormefen.agiletv.data.models.channel

import com.google.gson.annotations.SerializedName

/** Representation for a channel backend configuration */
data class MediasetChannelConfiguration(
    @SerializedName("backgroundImageUrl")
    val backgroundImageUrl: String? = null,
    @SerializedName("deeplink")
    val deeplink: String? = null,
    @SerializedName("deviceType")
    val deviceType: String? = null
)
