/*
 * One tag entry read by Gson, holding contentPid, an integer value and a nested error object.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class BraveheartTagsItemDTO(

	@SerializedName("contentPid")
	val contentPid: String? = null,

	@SerializedName("value")
	val value: Int? = null,

	@SerializedName("error")
	val error: BraveheartTagsErrorDTO? = null
)
