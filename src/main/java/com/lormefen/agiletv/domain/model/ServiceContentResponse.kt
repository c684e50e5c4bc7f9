/*
 * Holds one page of navigation row items; catalogueItems defaults to the list's size, and hasNext
 * defaults to false.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

data class ServiceContentResponse(

    val contentList: List<NavigationRowItem> = emptyList(),

    val catalogueItems: Int = contentList.size,

    private val additionalInfo: Map<String, String>? = null,

    val hasNext: Boolean? = false
)
