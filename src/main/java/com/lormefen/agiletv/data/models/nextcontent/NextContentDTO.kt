/*
 * Maps one next-content entry, deserialized by Gson, into a navigation row item for the UI. The
 * single entry point, transform, first branches on the content type (catch-up, recording or VOD)
 * and then on the category parsed by the nested Category enum. Each supported pair builds one
 * domain object, and every unsupported pair yields null. Missing optional fields become empty
 * strings or zero, so the domain objects get non-null values.
 */
package com.lormefen.agiletv.data.models.nextcontent

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.utils.getSeriesTitle
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ContentRelations
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.NextContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * All fields are private, so transform is the only way callers read this data. Fields without
 * defaults are non-nullable in Kotlin, though Gson can still leave them null if the JSON omits
 * them.
 */
data class NextContentDTO(
    @SerializedName("pid") private val pid: String,
    @SerializedName("type") private val type: String,
    @SerializedName("category") private val category: String,
    @SerializedName("coverImage") private val coverImageUrl: String? = null,
    @SerializedName("title") private val title: String,
    @SerializedName("subtitle") private val subtitle: String,
    @SerializedName("ageRating") private val ageRating: String,
    @SerializedName("duration") private val duration: Int? = null,
    @SerializedName("genre") private val genre: String? = null,
    @SerializedName("providerId") private val providerId: String,
    @SerializedName("mediaId") private val mediaId: String? = null,
    @SerializedName("displayTime") private val displayTime: Long? = null,
    @SerializedName("expirationDate") private val expirationDate: String? = null,
    @SerializedName("imdbRating") private val imdbRating: Float? = null,
    @SerializedName("episodeNumber") private val episodeNumber: String,
    @SerializedName("seasonNumber") private val seasonNumber: String? = null
) {

    /**
     * Returns null when the type or the category has no matching branch, so callers must handle a
     * missing row item.
     */
    fun transform(): NavigationRowItem? {
        when (NextContentType.ofType(type)) {
            NextContentType.CATCHUP -> {
                // The category decides whether this branch applies and also sets the isSeries and
                // isTVShow flags, which are mutually exclusive here.
                return when (val contentCategory = Category.ofCategory(category)) {
                    Category.EPISODE, Category.TVSHOW -> {
                        // The displayTime argument falls back from displayTime to duration to 0.
                        // For example, with displayTime null and duration 3600, it becomes 3600.
                        CatchUpBO(
                            pid = pid,
                            title = title,
                            coverImageURL = coverImageUrl.orEmpty(),
                            contentRating = imdbRating?.toString().orEmpty(),
                            displayTime = displayTime ?: duration?.toLong() ?: 0,
                            duration = duration?.toInt() ?: 0,
                            description = subtitle,
                            episodeNumber = episodeNumber,
                            genre = genre.orEmpty(),
                            isSeries = contentCategory == Category.EPISODE,
                            isTVShow = contentCategory == Category.TVSHOW,

                            parentalLevel = ageRating,
                            seasonNumber = seasonNumber.orEmpty()
                        )
                    }
                    else -> null
                }
            }
            NextContentType.RECORDING -> {
                return when (val contentCategory = Category.ofCategory(category)) {
                    Category.EPISODE, Category.TVSHOW -> {
                        // Built like the catch-up item, except duration is passed as a Long and
                        // subtitle fills both description and subtitle.
                        PvrBO(
                            pid = pid,
                            title = title,
                            coverImageURL = coverImageUrl.orEmpty(),
                            contentRating = imdbRating?.toString().orEmpty(),
                            displayTime = displayTime ?: duration?.toLong() ?: 0,
                            duration = duration?.toLong() ?: 0,
                            description = subtitle,
                            subtitle = subtitle,
                            episodeNumber = episodeNumber,
                            genre = genre.orEmpty(),
                            isSeries = contentCategory == Category.EPISODE,
                            isTVShow = contentCategory == Category.TVSHOW,

                            parentalLevel = ageRating,
                            seasonNumber = seasonNumber.orEmpty()
                        )
                    }
                    else -> null
                }
            }

            NextContentType.VOD -> {
                return when (Category.ofCategory(category)) {
                    Category.EPISODE -> {
                        // Only EPISODE is accepted for VOD, so a VOD TVSHOW returns null. Here the
                        // item's title comes from subtitle, and seriesTitle is derived from title
                        // through getSeriesTitle. A null mediaId gives empty media pid lists,
                        // while providerId always adds one provider pid.
                        EpisodeBO(
                            pid = pid,
                            title = subtitle,
                            coverImageURL = coverImageUrl.orEmpty(),
                            contentRating = imdbRating?.toString().orEmpty(),
                            duration = duration?.toInt() ?: 0,
                            displayTime = displayTime ?: duration?.toLong() ?: 0,
                            episodeNumber = episodeNumber,
                            genre = genre.orEmpty(),
                            seriesTitle = title.getSeriesTitle(),
                            parentalLevel = ageRating,
                            relations = ContentRelations(
                                mainMediaPids = listOfNotNull(mediaId),
                                mediaPids = listOfNotNull(mediaId),
                                providerPids = listOfNotNull(providerId)
                            ),
                            seasonNumber = seasonNumber.orEmpty()
                        )
                    }
                    else -> null
                }
            }
            else -> {
                // Any other NextContentType value produces no row item.
                return null
            }
        }
    }

    /**
     * Holds the category strings that transform recognises. The match is made against the raw
     * category field of the payload.
     */
    enum class Category(val category: String) {
        EPISODE("EPISODE"),
        TVSHOW("TVSHOW"),
        /**
         * UNKNOWN is the fallback that ofCategory returns when nothing matches, and it hits the
         * else branch in every type of transform, giving null.
         */
        UNKNOWN(String.EMPTY);

        companion object {
            /**
             * Compares both sides lowercased with the default locale, so "episode" or "Episode"
             * both resolve to EPISODE. A null category lowercases to null, which never equals a
             * non-null string, so it resolves to UNKNOWN.
             */
            fun ofCategory(category: String?) =
                values().firstOrNull {
                    it.category.lowercase(Locale.getDefault()) ==
                            category?.lowercase(Locale.getDefault())
                } ?: UNKNOWN
        }
    }
}
