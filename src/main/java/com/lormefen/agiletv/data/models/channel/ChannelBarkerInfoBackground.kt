/*
 * One barker background entry, a type and a url, both defaulting to String.EMPTY when missing.
 */
package com.lormefen.agiletv.data.models.channel

import com.lormefen.agiletv.commons.utils.EMPTY
import com.google.gson.annotations.SerializedName

data class ChannelBarkerInfoBackground(
    @SerializedName("type")
    val type: String = String.EMPTY,

    @SerializedName("url")
    val url: String = String.EMPTY
)
