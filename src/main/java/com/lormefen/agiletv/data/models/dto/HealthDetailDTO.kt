/*
 * Maps the nested health details to one status per backend by parsing each backend's raw status
 * string into HealthCriteria.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.enums.HealthCriteria
import com.google.gson.annotations.SerializedName

data class HealthDetailDTO(
    @SerializedName(value = "pubFrontal", alternate = ["pub-frontal"]) private val pubFrontal: HealthStatusDTO? = null,
    @SerializedName("itaas") private val itaas: HealthStatusDTO? = null
){
    fun transform(): Map<BackEnd, HealthCriteria> {
        // The map always has both keys; a missing backend object sends "" to the parser.
        return mapOf(
            BackEnd.ITAAS to HealthCriteria.parseToCriteria(itaas?.status ?: ""),
            BackEnd.PUB_FRONTAL to HealthCriteria.parseToCriteria(pubFrontal?.status ?: "")
        )
    }
}
