/*
 * Holds the catchup payload: the channel list under "channels" and a private total under "total".
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class BraveheartCatchupResultContentsDTO(
    @SerializedName("channels") val items: List<BraveheartChannelDto>? = null,
    @SerializedName("total") private val totalCount: Int? = 0,
)
