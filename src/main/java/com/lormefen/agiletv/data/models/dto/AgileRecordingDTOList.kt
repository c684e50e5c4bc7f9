/*
 * One page of recordings with flags for neighbouring pages, read from camel-case or capitalized
 * keys; list and hasNext are public, and hasPrevious is private.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class AgileRecordingDTOList(
    @SerializedName(value = "list", alternate = ["List"])
    val list: List<AgileRecordingDTO>? = emptyList(),
    @SerializedName(value = "hasPrevious", alternate = ["HasPrevious"])
    private val hasPrevious: Boolean? = false,
    @SerializedName(value = "hasNext", alternate = ["HasNext"])
    val hasNext: Boolean? = false,
)
