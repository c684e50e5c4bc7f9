/*
 * Request body for adding a recording, written under camel-case keys and, when read back, also
 * accepting capitalized alternates; only contentId is required, the rest default to null.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class AddRecordingDTO(
    @SerializedName(value = "contentId", alternate = ["ContentId"])
    private val contentId: String,
    @SerializedName(value = "channelId", alternate = ["ChannelId"])
    private val channelId: String? = null,
    @SerializedName(value = "season", alternate = ["Season"])
    private val season: String? = null,
    @SerializedName(value = "mode", alternate = ["Mode"])
    private val mode: String? = null,
)
