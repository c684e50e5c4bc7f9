/*
 * Returns a suspending mapper that turns one BraveheartItemDTO into a NavigationRowItem, calling
 * transform with false and the given providers.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.BraveheartItemDTO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

internal fun BraveheartRemoteDataSourceImpl.transformCallServiceItem(userProviders: List<ProviderBO>): suspend (BraveheartItemDTO) -> NavigationRowItem {
    return { it.transform(false, userProviders) }
}
