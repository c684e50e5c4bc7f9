/*
 * Requests the tags for params.id through withBraveheartLogin and returns the first entry of the
 * response's contentList.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.utils.withBraveheartLogin

class GetTagsUseCase(
    private val braveheart: BraveheartRepository
) : UseCase<GetTagsUseCase.Params, NavigationRowItem?>() {

    /**
     * Returns null when contentList is empty, and also when withBraveheartLogin itself yields
     * null.
     */
    override suspend fun run(params: Params): NavigationRowItem? =
        withBraveheartLogin(braveheart, params.source) { bo ->
            braveheart.getTags(
                bo.getId(),
                bo.getToken(),
                params.id
            ).contentList.firstOrNull()
        }

    data class Params(val id: String, val source: String)
}
