/*
 * Holds two device DRM strings that Gson maps from the JSON keys multiDRM and viewRight.
 */
package com.lormefen.agiletv.domain.model

import com.google.gson.annotations.SerializedName

data class DrmDeviceDataBO(
    @field:SerializedName("multiDRM")
    val multiDRM: String,
    @field:SerializedName("viewRight")
    private val viewRight: String
)
