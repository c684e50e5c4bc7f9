package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

/**
 * Holds [items] and [count] of schedules
 */
data class BraveheartScheduleResultContentsDTO (
    //The field can also arrive with a lowercase name
    @SerializedName(value = "List", alternate = ["list"])
    val items: List<BraveheartItemDTO>? = null,
    //The field can also arrive with a lowercase name
    @SerializedName(value = "Count", alternate = ["count"])
    private val count: Int? = 0
)
