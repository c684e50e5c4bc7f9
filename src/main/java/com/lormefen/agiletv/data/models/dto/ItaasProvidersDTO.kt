/*
 * Holds a provider response parsed by Gson: an optional content payload plus its HTTP status,
 * severity, status code and status message.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.google.gson.annotations.SerializedName

/**
 * Each key is read under either its lowerCamel or its capitalised spelling; when a key is absent,
 * the numbers default to 0 and the message to an empty string.
 */
data class ItaasProvidersDTO(
    @SerializedName(value = "content", alternate = ["Content"])
    val content: ProviderContent? = null,
    @SerializedName(value = "httpStatusCode", alternate = ["HttpStatusCode"])
    val httpStatusCode: Int? = 0,
    @SerializedName(value = "severity", alternate = ["Severity"])
    val severity: Int? = 0,
    @SerializedName(value = "statusCode", alternate = ["StatusCode"])
    val statusCode: Int? = 0,
    @SerializedName(value = "statusMessage", alternate = ["StatusMessage"])
    val statusMessage: String? = String.EMPTY
)
