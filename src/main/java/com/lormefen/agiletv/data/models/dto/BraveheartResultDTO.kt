/*
 * Wraps the item list that the response carries under result.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class BraveheartResultDTO(
    @SerializedName("result")
    val items: List<BraveheartItemDTO>? = null
)
