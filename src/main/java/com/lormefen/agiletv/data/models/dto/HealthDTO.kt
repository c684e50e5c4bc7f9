/*
 * Turns a backend health response into BackendHealthBO: an overall healthy flag plus per-backend
 * statuses taken from the nested details.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.BackendHealthBO
import com.lormefen.agiletv.domain.model.enums.HealthCriteria
import com.google.gson.annotations.SerializedName

data class HealthDTO(
    @SerializedName(value = "status", alternate = ["Status"]) private val status: String = String.EMPTY,
    @SerializedName(value = "details", alternate = ["Details"]) private val details: HealthDetailDTO? = null
) {
    fun transform(): BackendHealthBO {
        // The initializer still reads the property, because the local of the same name is not yet
        // in scope.
        val status = HealthCriteria.parseToCriteria(status)
        return BackendHealthBO(
            isHealthy = status == HealthCriteria.UP,
            backendHealthMap = details?.transform() ?: emptyMap()
        )
    }
}
