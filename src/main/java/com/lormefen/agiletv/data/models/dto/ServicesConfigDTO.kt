/*
 * Gson-mapped service endpoint configuration, holding a braveheart URL, an itaas instance number
 * and an itaas URL, which transform() converts to ServicesConfigBO.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.ServicesConfigBO
import com.google.gson.annotations.SerializedName

data class ServicesConfigDTO(
    @SerializedName("braveaheart-url")
    private val braveheartUrl: String? = null,
    @SerializedName("itaas-instance")
    private val itaasInstance: Int? = null,
    @SerializedName("itaas-url")
    private val itaasUrl: String? = null
) {
    /**
     * All three values pass through unchanged, nulls included.
     */
    fun transform() = ServicesConfigBO(
        _braveheartUrl = this.braveheartUrl,
        _itaasInstance = this.itaasInstance,
        _itaasUrl = this.itaasUrl
    )
}
