/*
 * Maps a single BraveheartItemDTO to a NavigationRowItem by delegating to transform with false and
 * the stored user providers.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.BraveheartItemDTO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

internal class SeriesEpisodeTransform(
    private val userProviders: List<ProviderBO>
) : suspend (BraveheartItemDTO) -> NavigationRowItem {

    /**
     * No state changes between calls, so one instance can convert any number of items.
     */
    override suspend fun invoke(item: BraveheartItemDTO): NavigationRowItem =
        item.transform(false, userProviders)
}
