/*
 * Wraps the v2 payload, reading the JSON key result into contents.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class BraveheartV2ResultDTO(

    @SerializedName("result")
    val contents: BraveheartV2DataDTO? = null
)
