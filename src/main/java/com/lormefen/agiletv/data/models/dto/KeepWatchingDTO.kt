/*
 * Holds one keep-watching entry as parsed from JSON and converts it to the domain KeepWatchingBO.
 * Most values move across unchanged under domain names. The expiration string is turned into
 * milliseconds, the source type string is mapped to an enum, and a null logo URL becomes empty.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.KeepWatchingBO
import com.lormefen.agiletv.domain.model.enums.KeepWatchingContentSourceType
import com.lormefen.agiletv.domain.utils.dateToMillis
import com.google.gson.annotations.SerializedName

/**
 * Keys match only their exact camelCase names. The non-null id, contentId, title and image URL
 * fields fall back to empty strings, and offsets, premium and source type fall back to null.
 */
data class KeepWatchingDTO(

    @SerializedName("id")
    val id: String = String.EMPTY,
    @SerializedName("contentId")
    val contentId: String = String.EMPTY,
    @SerializedName("contentTitle")
    val contentTitle: String = String.EMPTY,
    @SerializedName("contentImageUrl")
    val contentImageUrl: String = String.EMPTY,
    @SerializedName("beginOffset")
    val beginOffset: Int? = null,
    @SerializedName("contentExpiration")
    val contentExpiration: String? = String.EMPTY,
    @SerializedName("contentBookmarkTimestamp")
    val contentBookmarkTimestamp: String? = String.EMPTY,
    @SerializedName("contentBroadcastDate")
    val contentBroadcastDate: String? = String.EMPTY,
    @SerializedName("contentEnd")
    val contentEnd: String? = String.EMPTY,
    @SerializedName("contentSourceType")
    val contentSourceType: String? = null,
    @SerializedName("contentStart")
    val contentStart: String? = String.EMPTY,
    @SerializedName("channelId")
    val channelId: String? = String.EMPTY,
    @SerializedName("endOffset")
    val endOffset: Int? = null,
    @SerializedName("premium")
    val premium: Boolean? = null,
    @SerializedName("providerId")
    val providerId: String? = String.EMPTY,
    @SerializedName("providerLogoUrl")
    val providerLogoUrl: String? = String.EMPTY,
) {
    /**
     * Renames fields as it copies them: id becomes pid, contentImageUrl becomes coverImageURL, and
     * contentStart and contentEnd become startDate and endDate. Bookmark, broadcast, start and end
     * stay as raw strings. Only the expiration is parsed by dateToMillis, using a pattern whose T
     * and Z are literal characters. A null contentSourceType is passed straight to
     * contentSourceTypeOf.
     */
    fun transform(): KeepWatchingBO {
        return KeepWatchingBO(
            beginOffset = beginOffset,
            bookmarkTimestampDate = contentBookmarkTimestamp,
            broadcastDate = contentBroadcastDate,
            contentId = contentId,
            coverImageURL = contentImageUrl,
            channelId = channelId,
            endDate = contentEnd,
            endOffset = endOffset,
            expirationTime = contentExpiration.dateToMillis("yyyy-MM-dd'T'HH:mm:ss'Z'"),
            keepWatchingContentSourceType = KeepWatchingContentSourceType.contentSourceTypeOf(contentSourceType),
            pid = id,
            premium = premium,
            providerId = providerId,
            providerLogoUrl = providerLogoUrl ?: String.EMPTY,
            title = contentTitle,
            startDate = contentStart,
        )
    }
}
