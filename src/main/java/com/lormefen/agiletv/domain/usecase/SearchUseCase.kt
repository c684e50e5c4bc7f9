/*
 * Runs a content search for the logged-in user. The search call is made inside
 * withBraveheartLogin, which supplies the user whose id and token go into the request. The
 * returned content list is then passed through rowContentHelper.filterSearchResults before it is
 * returned.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.utils.withBraveheartLogin

class SearchUseCase(
    private val braveheart: BraveheartRepository,
    private val rowContentHelper: RowContentHelper
) : UseCase<SearchUseCase.Params, List<NavigationRowItem>>() {

    /**
     * If withBraveheartLogin yields null, the result is an empty list, so callers never receive
     * null.
     */
    override suspend fun run(params: Params): List<NavigationRowItem> =
        withBraveheartLogin(braveheart, params.source) { user ->
            rowContentHelper.filterSearchResults(
                braveheart.search(
                    user.getId(),
                    params.term,
                    params.contentTypes,
                    params.kidsContentsOnly,
                    user.getToken(),
                    params.subscriptionPremiumProviders
                ).contentList,
            )
        } ?: listOf()

    /**
     * subscriptionPremiumProviders may be null and is handed to search unchanged. source is used
     * only by the login wrapper.
     */
    data class Params(
        val term: String,
        val contentTypes: String,
        val kidsContentsOnly: Boolean,
        val subscriptionPremiumProviders: String?,
        val source: String
    )
}
