/*
 * Parses a live channel from JSON and reduces it to a ChannelBO that carries only its pid, title,
 * number and media id. The call letter, recordings media id and view count are parsed but not
 * passed on.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.ChannelBO
import com.google.gson.annotations.SerializedName

/**
 * Capitalised keys are the primary names and camelCase ones are alternates; every field is
 * nullable and defaults to null.
 */
data class LiveChannelDTO(

    @SerializedName(value = "CallLetter", alternate = ["callLetter"])
    val callLetter: String? = null,
    @SerializedName(value = "ChannelNumber", alternate = ["channelNumber"])
    val channelNumber: Int? = null,
    @SerializedName(value = "Title", alternate = ["title"])
    val title: String? = null,
    @SerializedName(value = "Pid", alternate = ["pid"])
    val pid: String? = null,
    @SerializedName(value = "MediaId", alternate = ["mediaId"])
    val mediaId: String? = null,
    @SerializedName(value = "RecordingsMediaId", alternate = ["recordingsMediaId"])
    val recordingsMediaId: String? = null,
    @SerializedName(value = "Views", alternate = ["views"])
    val views: Int? = null,
) {
    /**
     * Replaces each missing value with a blank: a null pid, title or mediaId becomes an empty
     * string, and a null channel number becomes 0.
     */
    fun transform(): ChannelBO {
        return ChannelBO(
            pid = pid ?: String.EMPTY,
            title = title ?: String.EMPTY,
            number = channelNumber ?: 0,
            mediaId = mediaId ?: String.EMPTY
        )
    }
}
