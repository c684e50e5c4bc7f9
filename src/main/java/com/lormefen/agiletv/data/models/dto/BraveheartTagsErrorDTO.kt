/*
 * Gson-read error part of a tags reply; JSON keys that are absent leave these fields null.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class BraveheartTagsErrorDTO(

	@SerializedName("isSuccess")
	val isSuccess: Boolean? = null,

	@SerializedName("httpErrorStatus")
	val httpErrorStatus: String? = null,

	@SerializedName("body")
	val body: String? = null
)
