/*
 * Builds a suspending per-item mapper that calls transform with false and the given user providers
 * for each BraveheartItemDTO.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.BraveheartItemDTO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

internal fun BraveheartRemoteDataSourceImpl.transformCallServiceWithCountItem(userProviders: List<ProviderBO>): suspend (BraveheartItemDTO) -> NavigationRowItem {
    return { it.transform(false, userProviders) }
}
