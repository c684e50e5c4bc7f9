/*
 * Represents one navigation row as Gson reads it from JSON, accepting both camelCase and
 * capitalized keys, and converts it into a NavigationRow domain model. RowDTO.transform replaces
 * nulls with defaults, maps string tags to enums and converts every item concurrently through
 * parallelMap. Items that come back as UnknownBO are dropped. The nested commercial-types holder
 * is converted only after the row's requestType string has been resolved into a
 * CommercialTypeBO.CommercialRequestTypes value, which is then handed to it.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.CommercialTypeBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.UnknownBO
import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.enums.DisplayMode
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.SectionRedirection
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.utils.parallelMap
import com.google.gson.annotations.SerializedName

/**
 * Most fields are nullable despite having defaults because Gson may build the object without
 * running the Kotlin constructor, so a missing key can leave null; transform supplies the fallback
 * for each of these.
 */
data class RowDTO(
    @SerializedName(value = "backend", alternate = ["Backend"])
    val backend: String? = String.EMPTY,
    @SerializedName(value = "endpoint", alternate = ["Endpoint"])
    val endpoint: String? = String.EMPTY,
    @SerializedName(value = "items", alternate = ["Items"])
    val items: List<RowItemDTO>? = null,
    @SerializedName(value = "maxItems", alternate = ["MaxItems"])
    val maxItems: Int? = 0,
    @SerializedName(value = "pid", alternate = ["Pid"])
    val pid: String? = String.EMPTY,
    @SerializedName(value = "showMiniInfo", alternate = ["ShowMiniInfo"])
    val showMiniInfo: Boolean? = false,
    @SerializedName(value = "showTitle", alternate = ["ShowTitle"])
    val showTitle: Boolean? = false,
    @SerializedName(value = "displayInSafeMode", alternate = ["DisplayInSafeMode"])
    val displayInSafeMode: Boolean? = false,
    @SerializedName(value = "showLabels", alternate = ["ShowLabels"])
    val showLabels: Boolean? = false,
    @SerializedName(value = "showIconLabels", alternate = ["ShowIconLabels"])
    val showIconLabels: Boolean? = false,
    @SerializedName(value = "rowType", alternate = ["RowType"])
    val rowType: String? = String.EMPTY,
    @SerializedName(value = "rowSubtype", alternate = ["RowSubtype"])
    val rowSubtype: String? = String.EMPTY,
    @SerializedName(value = "displayMode", alternate = ["DisplayMode"])
    val displayMode: String? = String.EMPTY,
    @SerializedName(value = "title", alternate = ["Title"])
    val title: String? = String.EMPTY,
    @SerializedName(value = "doubleRow", alternate = ["DoubleRow"])
    val doubleRow: Boolean = false,
    @SerializedName(value = "scaleFactor", alternate = ["ScaleFactor"])
    val scaleFactor: Float = 0.883f,
    @SerializedName(value = "sectionRedirection", alternate = ["SectionRedirection"])
    val sectionRedirection: String? = String.EMPTY,
    @SerializedName(value = "commercialTypes", alternate = ["CommercialTypes"])
    val commercialTypes: CommercialTypesDTO? = null,
    @SerializedName(value = "requestType", alternate = ["RequestType"])
    val requestType: String? = String.EMPTY,
    @SerializedName(value = "includeOnlyChannels", alternate = ["IncludeOnlyChannels"])
    val includeOnlyChannels: List<String>? = listOf(),
    @SerializedName(value = "orderBy", alternate = ["OrderBy"])
    val orderBy: List<String>? = listOf(),
    @SerializedName(value = "youboraLabel", alternate = ["YouboraLabel"])
    val youboraLabel: String? = String.EMPTY
) {

    // Each list holds the string values given for one commercial type. The premium list also
    // accepts plain PREMIUM, Premium and premium keys, so both premium-included and premium input
    // end up in the same list.
    data class CommercialTypesDTO(
        @SerializedName(value = "AVOD", alternate = ["Avod", "avod"])
        val avod: List<String> = listOf(),
        @SerializedName(value = "SVOD_INCLUDED", alternate = ["svod_included", "svodIncluded"])
        val svodIncluded: List<String> = listOf(),
        @SerializedName(value = "SVOD", alternate = ["Svod", "svod"])
        val svod: List<String> = listOf(),
        @SerializedName(value = "PREMIUM_INCLUDED", alternate = ["premium_included", "premiumIncluded", "PREMIUM", "Premium", "premium"])
        val premium: List<String> = listOf(),
        @SerializedName(value = "TVOD", alternate = ["Tvod", "tvod"])
        val tvod: List<String> = listOf()
    ) {

        /**
         * Wraps the five lists together with the request type that the caller has already
         * resolved.
         */
        fun transform(requestType: CommercialTypeBO.CommercialRequestTypes): CommercialTypeBO {

            // Arguments are positional, and svod comes before svodIncluded here, unlike the field
            // order above, so any edit must keep them matched to CommercialTypeBO's parameter
            // order.
            return CommercialTypeBO(avod, svod, svodIncluded, premium, tvod, requestType)
        }
    }

    // Suspends while items are converted through parallelMap; index is stored as the row's
    // position, and userProviders is passed to every item's transform.
    suspend fun transform(index: Int, userProviders: List<ProviderBO>): NavigationRow {
        // Null fallbacks differ from the constructor defaults: a null showTitle becomes true, a
        // null maxItems becomes -1 and a null requestType is resolved as "or". A null items list
        // becomes an empty list, and filtering UnknownBO means the row can hold fewer items than
        // the JSON listed. commercialTypes stays null when the key is absent.
        return NavigationRow(
            contentId = pid ?: "",
            index = index,
            title = title ?: "",
            showMiniInfo = showMiniInfo ?: false,
            showTitle = showTitle ?: true,
            showLabels = showLabels ?: false,
            showIconLabels = showIconLabels ?: false,
            displayInSafeMode = displayInSafeMode ?: false,
            rowType = RowType.byTag(rowType),
            rowSubtype = RowSubtype.byTag(rowSubtype),
            displayMode = DisplayMode.byTag(displayMode),
            backend = BackEnd.valueOf(backend),
            endpoint = endpoint ?: "",
            maxItems = maxItems ?: -1,
            // A scale factor of exactly 1 falls back to the default row scale
            scaleFactor = if (scaleFactor == 1.0f) 0.883f else scaleFactor,
            items = items?.parallelMap { it.transform(userProviders) }?.filter { it !is UnknownBO } ?: listOf(),
            doubleRow = doubleRow,
            sectionRedirection = SectionRedirection.byValue(sectionRedirection),
            commercialTypes = commercialTypes?.transform(
                CommercialTypeBO.CommercialRequestTypes.getCommercialRequestType(requestType ?: "or")
            ),
            includeOnlyChannels = includeOnlyChannels ?: listOf(),
            orderBy = orderBy ?: listOf(),
            youboraLabel = youboraLabel ?: ""
        )
    }
}
