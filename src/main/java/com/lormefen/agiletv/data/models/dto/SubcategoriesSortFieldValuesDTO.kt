/*
 * Carries the braveheart and itaas sort values, which SubcategoriesSortFieldsDTO passes, possibly
 * null, straight into SortFieldItem.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.google.gson.annotations.SerializedName

data class SubcategoriesSortFieldValuesDTO(
    @SerializedName("braveheart")
    val braveheart: String? = String.EMPTY,
    @SerializedName("itaas")
    val itaas: String? = String.EMPTY
)
