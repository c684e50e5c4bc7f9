/*
 * Gson-readable bookmark whose transform builds the domain BookmarkBO, parsing the date strings
 * and resolving status through BookmarkStatus.statusOf.
 */
package com.lormefen.agiletv.data.models.bookmark

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.utils.dateToMillis
import com.google.gson.annotations.SerializedName

data class BookmarkDTO(
    @SerializedName("contentId")
    private val id: String = String.EMPTY,
    @SerializedName("timestamp")
    private val timestamp: String? = String.EMPTY,
    @SerializedName("updated")
    private val updated: String? = null,
    @SerializedName("expirationDate")
    private val expiration: String? = null,
    @SerializedName("status")
    private val status: String? = null
) {
    /**
     * The JSON contentId becomes the BookmarkBO id and timestamp becomes its bookmark field;
     * timestamp and updated are parsed with the same pattern, so both must arrive in that one
     * format.
     */
    fun transform() = BookmarkBO(
        id,
        bookmark = timestamp.dateToMillis("yyyy-MM-dd'T'HH:mm:ss'Z'"),
        updated = updated.dateToMillis("yyyy-MM-dd'T'HH:mm:ss'Z'"),
        status = BookmarkStatus.statusOf(status)
    )
}
