/*
 * Models an attribute block in which every field arrives as a list of strings, and exposes getters
 * that turn it into typed values. Most getters read only the first element and fall back to a
 * default when the list is null or empty. The DTO-valued getters instead parse every element as
 * JSON through parseObject. Each field accepts either its capitalised key or a camel-case
 * alternate, except CA_MMOTT_NPVR, which has one spelling. Getters keep no cache, so each access
 * repeats the lookup and any parsing.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.parseObject
import com.lormefen.agiletv.domain.model.enums.TrickPlayAction
import com.google.gson.annotations.SerializedName

data class Attributes(
    @SerializedName(value = "CA_AgeRating", alternate = ["caAgeRating"]) private val ca_ageRating: List<String>? = null,
    @SerializedName(value = "CA_AgeRatingPid", alternate = ["caAgeRatingPid"]) private val ageRatingPid: List<String>? = null,
    @SerializedName(value = "CA_Genres", alternate = ["caGenres"]) private val ca_genres: List<String>? = null,
    @SerializedName(value = "CA_GenreNames", alternate = ["caGenreNames"]) private val ca_genre_names: List<String>? = null,
    @SerializedName(value = "CA_Products", alternate = ["caProducts"]) private val ca_products: List<String>? = null,
    @SerializedName(value = "CA_EpisodeNumber", alternate = ["caEpisodeNumber"]) private val ca_episodeNumber: List<String>? = null,
    @SerializedName(value = "CA_SeasonNumber", alternate = ["caSeasonNumber"]) private val ca_seasonNumber: List<String>? = null,
    @SerializedName(value = "CA_LiveChannels", alternate = ["caLiveChannels"]) private val ca_liveChannels: List<String>? = null,
    @SerializedName(value = "CA_LiveChannelPid", alternate = ["caLiveChannelPid"]) private val ca_liveChannelPid: List<String>? = null,
    @SerializedName(value = "CA_HasCatchup", alternate = ["caHasCatchup"]) private val ca_hasCatchup: List<String>? = null,
    @SerializedName(value = "CA_CanWatchCatchup", alternate = ["caCanWatchCatchup"]) private val ca_canWatchCatchup: List<String>? = null,
    @SerializedName(value = "CA_CanWatchPremiumCatchup", alternate = ["caCanWatchPremiumCatchup"]) private val ca_canWatchPremiumCatchup: List<String>? = null,
    @SerializedName("CA_MMOTT_NPVR") private val ca_mmottNpvr: List<String>? = null,
    @SerializedName(value = "CA_Translations", alternate = ["caTranslations"]) private val ca_translations: List<String>? = null,
    @SerializedName(value = "CA_CanFastForward", alternate = ["caCanFastForward"]) private val ca_canfastforward: List<String>? = null,
    @SerializedName(value = "CA_CanTimeShift", alternate = ["caCanTimeShift"]) private val ca_cantimeshift: List<String>? = null,
    @SerializedName(value = "CA_ChannelType", alternate = ["caChannelType"]) private val ca_channelType: List<String>? = null,
    @SerializedName(value = "CA_Description", alternate = ["caDescription"]) private val ca_description: List<String>? = null,
    @SerializedName(value = "CA_Year", alternate = ["caYear"]) private val ca_year: List<String>? = null,

    ) {
    // A null or empty list gives String.EMPTY rather than null, and elements after the first are
    // ignored.
    val episodeNumber: String get() = ca_episodeNumber?.firstOrNull() ?: String.EMPTY
    val seasonNumber: String get() = ca_seasonNumber?.firstOrNull() ?: String.EMPTY
    // The two defaults differ: an absent attribute allows fast-forward but not time shift.
    // toBoolean is true only for "true" in any case, so "yes" gives false.
    private val canFastForward: Boolean get() = ca_canfastforward?.firstOrNull()?.toBoolean() ?: true
    private val canTimeShift: Boolean get() = ca_cantimeshift?.firstOrNull()?.toBoolean() ?: false
    val channelType: String? get() = ca_channelType?.firstOrNull()
    val description: String get() = ca_description?.firstOrNull() ?: String.EMPTY
    // A non-numeric value such as "19a5", like a missing one, gives 0.
    val year: Int get() = ca_year?.firstOrNull()?.toIntOrNull() ?: 0
    // Each access parses the translations again. If two entries share a languageCode, associate
    // keeps the later one.
    val translationsAsMap: Map<String, String>
        get() = translations.orEmpty().associate { it.languageCode to it.translationText }
    private val translations: List<TranslationDTO>? get() = ca_translations?.map { it.parseObject(TranslationDTO::class.java) }
    // A blank first value gives null, meaning unknown, rather than false: "" gives null and "TRUE"
    // gives true.
    val hasCatchup: Boolean? get() = ca_hasCatchup?.firstOrNull()?.takeIf { it.isNotBlank() }?.toBoolean()
    // Unlike hasCatchup, there is no blank check, so "" gives false, while a missing list gives
    // null.
    val canRecord: Boolean? get() = ca_mmottNpvr?.firstOrNull()?.toBoolean()
    val liveChannelPid: List<String>? get() = ca_liveChannelPid
    // Each string element must hold a JSON object, and it is parsed again on every access, as in
    // the getters below.
    val liveChannel: List<LiveChannelDTO>? get() = ca_liveChannels?.map { it.parseObject(LiveChannelDTO::class.java) }
    val products: List<ProductDTO>? get() = ca_products?.map { it.parseObject(ProductDTO::class.java) }
    val parentalRatings: List<ParentalRatingDTO>? get() = ca_ageRating?.map { it.parseObject(ParentalRatingDTO::class.java) }
    val genreNames: List<String>? get() = ca_genre_names
    val genres: List<GenreDTO>? get() = ca_genres?.map { it.parseObject(GenreDTO::class.java) }
    // REWIND follows canTimeShift and FORWARD follows canFastForward. When both attributes are
    // absent, this gives REWIND false and FORWARD true.
    val timeShiftCapabilities: Map<TrickPlayAction, Boolean>
        get() = mapOf(
            TrickPlayAction.REWIND to canTimeShift,
            TrickPlayAction.FORWARD to canFastForward,
        )
}
