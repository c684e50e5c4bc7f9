/*
 * A suspend function object that turns one BraveheartItemDTO into a NavigationRowItem through
 * transform, passing false and the user's providers.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.BraveheartItemDTO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

internal class SchedulesItemTransform(
    private val userProviders: List<ProviderBO>
) : suspend (BraveheartItemDTO) -> NavigationRowItem {

    /**
     * The result depends only on the item and the providers fixed at construction.
     */
    override suspend fun invoke(item: BraveheartItemDTO): NavigationRowItem =
        item.transform(false, userProviders)
}
