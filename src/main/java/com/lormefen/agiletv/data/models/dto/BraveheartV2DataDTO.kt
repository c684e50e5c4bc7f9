/*
 * Payload of a v2 reply: a contents list with an optional similarTo item beside it.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class BraveheartV2DataDTO(

    @SerializedName("similarTo")
    val similarTo: BraveheartItemDTO? = null,

    @SerializedName("contents")
    val contents: List<BraveheartItemDTO>? = null
)
