/*
 * Holds one ad-service entry read by Gson from its type and url keys, and transform builds the
 * domain AdServiceUrlBO, resolving the type string through AdServiceUrlType.adServiceOf.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.AdServiceUrlBO
import com.lormefen.agiletv.domain.model.enums.AdServiceUrlType
import com.google.gson.annotations.SerializedName

data class AdServiceUrlDTO(
    @SerializedName("type")
    private val type : String = String.EMPTY,
    @SerializedName("url")
    private val url : String = String.EMPTY
) {
    fun transform() = AdServiceUrlBO(
        type = AdServiceUrlType.adServiceOf(type),
        url = url
    )
}
