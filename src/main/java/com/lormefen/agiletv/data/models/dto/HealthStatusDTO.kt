/*
 * Holds one backend's raw status string, read from either the status or the Status key.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.google.gson.annotations.SerializedName

data class HealthStatusDTO(
    @SerializedName(value = "status", alternate = ["Status"]) val status: String = String.EMPTY
)
