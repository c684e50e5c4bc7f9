package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.BraveheartItemDTO
import com.lormefen.agiletv.domain.model.ProviderBO

/**
 * Maps an item fetched by PID using the non-detail variant of the mapper.
 */
private const val DETAIL = false

/**
 * Same shape as DetailRelatedTransform, but the mapper is always called with DETAIL set to false.
 */
internal class ItemsByPidTransform(private val userProviders: List<ProviderBO>) {
    operator fun invoke(code: BraveheartItemDTO) = code.transform(DETAIL, userProviders)
}
