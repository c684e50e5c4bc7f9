/*
 * Holds one named tag value with its update time; updatedAt is private with no accessor here, so
 * only updatedAtTimestamp is readable from outside.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class Tags(
    @SerializedName("value") val value: String? = null,
    @SerializedName("updatedAt") private val updatedAt: String? = null,
    @SerializedName("updatedAtTimestamp") val updatedAtTimestamp: Long? = null,
    @SerializedName("name") val name: String? = null
)
