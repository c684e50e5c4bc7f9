/*
 * Maps a paged list of content types: Content carries the count, limit, offset and list, and each
 * entry carries a title, short description, pid and age-rating pid. Unlike the other envelopes,
 * keys match only the capitalized spelling and fields have no defaults.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class ItaasContentTypesDTO(
    @SerializedName("Content")
    val content: Content,
    @SerializedName("HttpStatusCode")
    val httpStatusCode: Int,
    @SerializedName("Severity")
    val severity: Int,
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusMessage")
    val statusMessage: String
){
    /**
     * This Content is nested, so it is separate from the Content referenced by ItaasContentDTO.
     */
    data class Content(
        @SerializedName("Count")
        val count: Int,
        @SerializedName("Limit")
        val limit: Int,
        @SerializedName("List")
        val list: List<ContentTypeDTO>,
        @SerializedName("Offset")
        val offset: Int
    ){
        data class ContentTypeDTO(
            @SerializedName("AgeRatingPid")
            val ageRatingPid: String,
            @SerializedName("Pid")
            val pid: String,
            @SerializedName("ShortDescription")
            val shortDescription: String,
            @SerializedName("Title")
            val title: String
        )
    }
}
