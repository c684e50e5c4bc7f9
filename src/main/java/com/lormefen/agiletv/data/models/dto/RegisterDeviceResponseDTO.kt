/*
 * Gson-parsed reply to device registration, with a result code, error text and optional DRM data,
 * which transform() converts to RegisterDeviceResponseBO.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.RegisterDeviceResponseBO
import com.google.gson.annotations.SerializedName

data class RegisterDeviceResponseDTO(
    @SerializedName("drmDeviceData")
    private val drmDeviceData: DrmDeviceDataDTO? = null,
    @SerializedName("code")
    val code: Int? = 0,
    @SerializedName("errorMSG")
    private val errorMsg: String? = String.EMPTY
) {
    /**
     * The nested DRM data is converted only when present; otherwise the BO receives null.
     */
    fun transform() = RegisterDeviceResponseBO(drmDeviceData = this.drmDeviceData?.transform(), code = this.code, errorMsg = this.errorMsg)
}
