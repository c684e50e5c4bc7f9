/*
 * Converts one BraveheartItemDTO into a NavigationRowItem by calling transform with false and the
 * provider list captured at construction.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.BraveheartItemDTO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

internal class LiveNowItemTransform(
    private val userProviders: List<ProviderBO>
) : suspend (BraveheartItemDTO) -> NavigationRowItem {

    /**
     * Each call reuses the same provider list, and the object keeps no other state.
     */
    override suspend fun invoke(item: BraveheartItemDTO): NavigationRowItem =
        item.transform(false, userProviders)
}
