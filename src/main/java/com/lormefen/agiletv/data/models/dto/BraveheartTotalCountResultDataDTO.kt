/*
 * Holds a page of contents and a total. An absent total leaves totalCount at 0, but an explicit
 * JSON null makes it null.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class BraveheartTotalCountResultDataDTO(

	@SerializedName("contents")
	val contents: List<BraveheartItemDTO>? = null,

	@SerializedName("total")
	val totalCount: Int? = 0
)
