/*
 * Describes one sort option parsed from JSON and converts it to a SortFieldItem.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.subcategories.SortFieldItem
import com.google.gson.annotations.SerializedName

data class SubcategoriesSortFieldsDTO(
    @SerializedName("title")
    private val title: String? = String.EMPTY,
    @SerializedName("default")
    private val default: Boolean? = false,
    @SerializedName("sortFields")
    private val sortFields: SubcategoriesSortFieldValuesDTO? = null
) {
    /**
     * A null title becomes an empty string and a null default becomes false, but the two sort
     * values stay nullable, so a missing sortFields object gives null for both.
     */
    fun transform() = SortFieldItem(
        title = title.orEmpty(),
        default = default ?: false,
        braveheartValue = sortFields?.braveheart,
        itaasValue = sortFields?.itaas
    )
}
