/*
 * Holds a device registration reply: nullable DRM device data plus a code and an error message
 * that default to 0 and empty.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.commons.utils.EMPTY
import com.google.gson.annotations.SerializedName

data class RegisterDeviceResponseBO(
    @SerializedName("drmDeviceData") val drmDeviceData: DrmDeviceDataBO? = null,
    @SerializedName("code") private val code: Int? = 0,
    @SerializedName("errorMSG") private val errorMsg: String? = String.EMPTY
)
