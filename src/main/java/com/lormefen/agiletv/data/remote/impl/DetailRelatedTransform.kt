package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.BraveheartItemDTO
import com.lormefen.agiletv.domain.model.ProviderBO

/**
 * Maps a related item of a detail page using the detail variant of the mapper.
 */
private const val DETAIL = true

/**
 * Keeps the user's providers so that every item passed to invoke is mapped against the same list.
 */
internal class DetailRelatedTransform(private val userProviders: List<ProviderBO>) {
    /**
     * As an operator, an instance can be called like a function or passed as ::invoke.
     */
    operator fun invoke(code: BraveheartItemDTO) = code.transform(DETAIL, userProviders)
}
