/*
 * Redirection target for a barker action, read from JSON by Gson.
 */
package com.lormefen.agiletv.data.models.channel

import com.lormefen.agiletv.commons.utils.EMPTY
import com.google.gson.annotations.SerializedName

/**
 * Only type has a non-null default; the pid and the section, subsection and row fields stay null
 * when absent from the JSON.
 */
data class ChannelBarkerInfoActionRedirection(

    @SerializedName("type")
    val type: String = String.EMPTY,

    @SerializedName("channelPid")
    val channelPid: String? = null,

    @SerializedName("sectionRedirection")
    val sectionRedirection: String? = null,

    @SerializedName("subsectionRedirection")
    val subsectionRedirection: String? = null,

    @SerializedName("rowRedirection")
    val rowRedirection: String? = null,

    @SerializedName("premiumPid")
    val premiumPid: String? = null
)
