/*
 * Holds a paged list of item DTOs read with case-tolerant keys. Only count and list can be read
 * from outside, and list may be null.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("count", alternate = ["Count"]) val count: Int? = 0,
    @SerializedName("limit", alternate = ["Limit"]) private val limit: Int? = 0,
    @SerializedName("list", alternate = ["List"]) val list: List<ItaasItemDTO>? = null,
    @SerializedName("offset", alternate = ["Offset"]) private val offset: Int? = 0
)
