/*
 * Wraps a single Content payload with the response's HTTP status, severity, status code and
 * message. Every field has a default, so an absent key leaves null, zero or String.EMPTY.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.google.gson.annotations.SerializedName

data class ItaasContentDTO(
	@SerializedName(
		value = "content",
        alternate = ["Content"]
	) val content: Content? = null,

	@SerializedName(
		value = "httpStatusCode",
        alternate = ["HttpStatusCode"]
	) val httpStatusCode: Int? = 0,

	@SerializedName(
		value = "severity",
        alternate = ["Severity"]
	) val severity: Int? = 0,

	@SerializedName(
		value = "statusCode",
        alternate = ["StatusCode"]
	) val statusCode: Int? = 0,

	@SerializedName(
		value = "statusMessage",
        alternate = ["StatusMessage"]
	) val statusMessage: String? = String.EMPTY
)
