/*
 * Gson model for a device's multiDRM and viewRight values, which transform copies one-to-one into
 * DrmDeviceDataBO.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.DrmDeviceDataBO
import com.google.gson.annotations.SerializedName

data class DrmDeviceDataDTO(
    @SerializedName("multiDRM") private val multiDRM: String,
    @SerializedName("viewRight") private val viewRight: String
) {
    fun transform(): DrmDeviceDataBO {
        return DrmDeviceDataBO(multiDRM = this.multiDRM, viewRight = this.viewRight)
    }
}
