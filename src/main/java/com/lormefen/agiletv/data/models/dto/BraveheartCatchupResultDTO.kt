/*
 * Outer wrapper whose "result" key carries the catchup channel contents.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class BraveheartCatchupResultDTO(
    @SerializedName("result") val result: BraveheartCatchupResultContentsDTO? = null,
)
