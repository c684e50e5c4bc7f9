/*
 * Wraps Gson-read bookmarks: a reported total plus the BookmarkDTO list, both defaulting to zero
 * or empty.
 */
package com.lormefen.agiletv.data.models.bookmark

import com.google.gson.annotations.SerializedName

data class BookmarkListDTO(
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("bookmarks")
    val bookmarks: List<BookmarkDTO> = emptyList()
)
