/*
 * Holds an asset's idType, playbill and vod strings as read by Gson and copies them unchanged into
 * an AssetBO through transform.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.AssetBO
import com.google.gson.annotations.SerializedName

data class AssetDTO(
    @SerializedName("idType")
    private val idType: String = String.EMPTY,
    @SerializedName("playbill")
    private val playbill: String = String.EMPTY,
    @SerializedName("vod")
    private val vod: String = String.EMPTY
) {

    fun transform(): AssetBO =
        AssetBO(
            idType = idType,
            playbill = playbill,
            vod = vod
        )
}
