package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.BraveheartItemDTO
import com.lormefen.agiletv.domain.model.ProviderBO

/**
 * Maps a related item of a live detail page using the detail variant of the mapper.
 */
private const val DETAIL = true

/**
 * Same shape as DetailRelatedTransform, and the mapper is always called with DETAIL set to true.
 */
internal class LiveDetailRelatedTransform(private val userProviders: List<ProviderBO>) {
    operator fun invoke(code: BraveheartItemDTO) = code.transform(DETAIL, userProviders)
}
