/*
 * Groups a titled list of sort options and converts it to a SortFieldsBO.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.subcategories.SortFieldsBO
import com.google.gson.annotations.SerializedName

data class SubcategoriesSortFieldsDTOList(
    @SerializedName("title")
    private val title: String? = String.EMPTY,
    @SerializedName("count")
    private val count: Int? = 0,
    @SerializedName("fields")
    private val fields: List<SubcategoriesSortFieldsDTO>? = emptyList()
) {
    /**
     * Each field goes through SubcategoriesSortFieldsDTO.transform and a null fields list gives no
     * items; count is not read, so it need not match the list size.
     */
    fun transform() = SortFieldsBO(
        title = title.orEmpty(),
        items = fields?.map { it.transform() }.orEmpty()
    )
}
