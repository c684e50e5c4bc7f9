/*
 * Fetches a menu's subcategory sorting fields after filling the language into the given URL
 * template.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.subcategories.SortFieldsBO
import com.lormefen.agiletv.domain.repository.AgileRepository

class GetMenuSubcategoriesSortingFieldsUseCase(
    private val agileRepository: AgileRepository,
) : UseCase<GetMenuSubcategoriesSortingFieldsUseCase.Params, SortFieldsBO?>() {

    companion object

    data class Params(val language: String, val url: String)

    override suspend fun run(params: Params): SortFieldsBO? {
        /**
         * Every {language} placeholder is replaced, so "/{language}/sort" with "en" becomes
         * "/en/sort"; a URL without it is used unchanged.
         */
        val subcatUrl = params.url.replace("{language}", params.language)

        return agileRepository.getMenuSubcategoriesSortingFields(subcatUrl)
    }

}
