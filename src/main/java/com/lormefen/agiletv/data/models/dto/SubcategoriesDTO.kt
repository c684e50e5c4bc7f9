/*
 * Maps a Gson-parsed items array, read under the key items or Items, to menu-section business
 * objects; a missing array gives an empty list.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.MenuSectionExpandedBO
import com.google.gson.annotations.SerializedName

data class SubcategoriesDTO(

    @SerializedName(value = "items", alternate = ["Items"])
    private val items: List<MenuSectionExpandedDTO>? = null
) {
    suspend fun transform(): List<MenuSectionExpandedBO> = items?.map { it.transform() }.orEmpty()
}
