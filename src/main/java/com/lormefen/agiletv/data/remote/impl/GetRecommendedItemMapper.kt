/*
 * Adapts one recommendation DTO into a navigation row item, packaged as a suspend function value
 * that parallelMap can take.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.BraveheartItemDTO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

internal class GetRecommendedItemMapper(private val userProviders: List<ProviderBO>) :
    suspend (BraveheartItemDTO) -> NavigationRowItem {

    /**
     * Always passes true and the provider list captured at construction to the DTO's transform.
     */
    override suspend fun invoke(it: BraveheartItemDTO): NavigationRowItem = it.transform(true, userProviders)

}
