/*
 * Turns a navigation page of rows into a NavigationBO, passing the user's providers down to every
 * row.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.utils.parallelMapIndexed

data class NavigationDTO(
    private val pid: String?,
    private val title: String?,
    private val backgroundImage: String?,
    private val backgroundImageSafeMode: String?,
    val rows: List<RowDTO>?,
    private val total: Int
) {
    /**
     * Row indexes start at offset: with offset 10, the row at position 2 gets index 12; null
     * strings and null rows become empty values.
     */
    suspend fun transform(userProviders: List<ProviderBO>, offset: Int = 0) = NavigationBO(
        pid.orEmpty(),
        title.orEmpty(),
        backgroundImage.orEmpty(),
        backgroundImageSafeMode.orEmpty(),
        rows?.parallelMapIndexed { index, row -> row.transform(index + offset, userProviders) }.orEmpty(),
        total = total
    )
}
