/*
 * Wraps total-count data, reading the JSON key result into items.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class BraveheartTotalCountResultDTO(

	@SerializedName("result")
	val items: BraveheartTotalCountResultDataDTO? = null
)
