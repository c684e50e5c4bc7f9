/*
 * Models a collection response read with Gson, where each field accepts a key starting with either
 * a lower- or upper-case letter, and maps each listed entry to a navigation row item. Only the
 * content list and each entry's transform are reachable from outside. The status fields, paging
 * fields and most entry fields are private and are kept only as parsed data.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.CollectionBO
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.google.gson.annotations.SerializedName

data class CollectionDTO(
    @SerializedName("content", alternate = ["Content"]) val content: CollectionContentListDTO,
    @SerializedName("httpStatusCode", alternate = ["HttpStatusCode"]) private val httpStatusCode: Int,
    @SerializedName("severity", alternate = ["Severity"]) private val severity: Int,
    @SerializedName("statusCode", alternate = ["StatusCode"]) private val statusCode: Int,
    @SerializedName("statusMessage", alternate = ["StatusMessage"]) private val statusMessage: String
) {
    /**
     * The list is nullable, so a caller must handle a response that has no list key before it maps
     * the entries.
     */
    data class CollectionContentListDTO(
        @SerializedName("count", alternate = ["Count"]) private val count: Int,
        @SerializedName("limit", alternate = ["Limit"]) private val limit: Int,
        @SerializedName("list", alternate = ["List"]) val list: List<CollectionContent>?,
        @SerializedName("offset", alternate = ["Offset"]) private val offset: Int
    ) {
        /**
         * The Kotlin defaults of 0 only matter when this class is built directly. The transform
         * method does not rely on them and falls back to 0 itself.
         */
        data class CollectionContent(
            @SerializedName("ageRatingPid", alternate = ["AgeRatingPid"]) private val ageRatingPid: String?,
            @SerializedName("attributes", alternate = ["Attributes"]) private val attributes: Attributes?,
            @SerializedName("collectionBackend", alternate = ["CollectionBackend"]) private val collectionBackend: String?,
            @SerializedName("collectionItems", alternate = ["CollectionItems"]) private val collectionItems: Int? = 0,
            @SerializedName("collectionEndpoint", alternate = ["CollectionEndpoint"]) private val collectionEndpoint: String?,
            @SerializedName("collectionRowType", alternate = ["CollectionRowType"]) private val collectionRowType: String?,
            @SerializedName("description", alternate = ["Description"]) private val description: String?,
            @SerializedName("duration", alternate = ["Duration"]) private val duration: Int? = 0,
            @SerializedName("images", alternate = ["Images"]) private val images: Images?,
            @SerializedName("pid", alternate = ["Pid"]) private val pid: String?,
            @SerializedName("title", alternate = ["Title"]) private val title: String?,
            @SerializedName("year", alternate = ["Year"]) private val year: Int? = 0
        ) {
            /**
             * Builds the row item from positional arguments, turning each null text into an empty
             * string and a null item count into 0. The image is the url of the first cover entry
             * whose url is non-empty. For example, covers of [null url, "a.jpg"] give "a.jpg", and
             * if no cover has a url the image is an empty string. The row type comes from
             * RowType.byTag, applied to the raw tag.
             */
            fun transform(): NavigationRowItem = CollectionBO(
                pid ?: "",
                title ?: "",
                images?.cover?.firstOrNull { !it.url.isNullOrEmpty() }?.url
                    ?: "",
                collectionItems ?: 0,
                description ?: "",
                collectionEndpoint ?: "",
                collectionBackend ?: "",
                RowType.byTag(collectionRowType)
            )
        }
    }
}
