/*
 * Wraps one page of keep-watching entries with the total element and page counts; missing keys
 * give an empty list and zero totals.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class KeepWatchingListDTO(


    @SerializedName("content")
    val content: List<KeepWatchingDTO> = emptyList(),
    @SerializedName("totalElements")
    val totalElements: Int = 0,
    @SerializedName("totalPages")
    val totalPages: Int = 0
)
