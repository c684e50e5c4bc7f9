/*
 * Parses a genre from JSON and maps it to GenreBO, replacing null fields with defaults so the
 * domain object holds no nulls.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.GenreBO
import com.google.gson.annotations.SerializedName

/**
 * Each field accepts either the capitalised or the camel-case JSON key, so both response styles
 * parse into the same object.
 */
data class GenreDTO(
    @SerializedName(value = "MoviesNumber", alternate = ["moviesNumber"]) private val moviesNumber : Int? = 0,
    @SerializedName(value = "Pid", alternate = ["pid"]) private val pid : String? = "",
    @SerializedName(value = "VodId", alternate = ["vodId"]) private val vodId : String? = "",
    @SerializedName(value = "SeriesNumber", alternate = ["seriesNumber"]) private val seriesNumber : Int? = 0,
    @SerializedName(value = "Title", alternate = ["title"]) val title : String? = "",
    @SerializedName(value = "OriginalTitle", alternate = ["originalTitle"])private val originalTitle : String? = "",
    @SerializedName(value = "IconImage", alternate = ["iconImage"])private val iconImage : String? = ""
){
    /**
     * iconImage becomes coverImageURL, and counts that are null become 0.
     */
    fun transform(): GenreBO {
        return GenreBO(
            pid = this.pid ?: "",
            title = this.title ?: "",
            coverImageURL = this.iconImage ?: "",
            moviesNumber = this.moviesNumber ?: 0,
            seriesNumber = this.seriesNumber ?: 0
        )
    }
}
