/*
 * Holds one page of providers read by Gson, with count, limit and offset beside the list, each key
 * read in lowercase or capitalized form.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class ProviderContent(
    @SerializedName(value = "count", alternate = ["Count"])
    val count: Int? = 0,

    @SerializedName(value = "limit", alternate = ["Limit"])
    val limit: Int? = 0,

    @SerializedName(value = "list", alternate = ["List"])
    val list: List<ProviderDTO>? = emptyList(),

    @SerializedName(value = "offset", alternate = ["Offset"])
    val offset: Int? = 0
)
