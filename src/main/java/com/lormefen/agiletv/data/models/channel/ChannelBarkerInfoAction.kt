/*
 * Models a barker action: a type string, an optional deeplink and an optional nested redirection
 * target.
 */
package com.lormefen.agiletv.data.models.channel

import com.lormefen.agiletv.commons.utils.EMPTY
import com.google.gson.annotations.SerializedName

data class ChannelBarkerInfoAction(
    @SerializedName("type")
    val type: String = String.EMPTY,

    @SerializedName("deeplink")
    val deeplink: String? = null,

    @SerializedName("redirection")
    val redirection: ChannelBarkerInfoActionRedirection? = null
)
