/*
 * Wraps the tag entries, reading the JSON key result into items.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class BraveheartTagsResultDTO(

	@SerializedName("result")
	val items: List<BraveheartTagsItemDTO>? = null
)
