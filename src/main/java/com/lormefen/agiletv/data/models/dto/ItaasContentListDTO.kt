/*
 * The same envelope as ItaasContentDTO, but content is a list of ItaasItemDTO entries. Each field
 * has a default, so absent keys fall back to null, zero or String.EMPTY; keys may be lowercase or
 * capitalized.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.google.gson.annotations.SerializedName

data class ItaasContentListDTO(
	@SerializedName(
		value = "content",
        alternate = ["Content"]
	) val content: List<ItaasItemDTO>? = null,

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
