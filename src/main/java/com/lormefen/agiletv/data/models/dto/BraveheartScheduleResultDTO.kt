/*
 * Wraps the schedule contents that the response carries under result.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class BraveheartScheduleResultDTO (
    @SerializedName("result")
    val result: BraveheartScheduleResultContentsDTO? = null
)
