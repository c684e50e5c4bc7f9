package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.MenuSectionExpandedBO
import com.lormefen.agiletv.domain.repository.AgilePubFrontalRepository

/**
 * Use case that fetches the list of available menu subcategories for a product.
 */
class GetMenuSubcategoriesUseCase(
    private val agilePubFrontalRepository: AgilePubFrontalRepository
) : UseCase<GetMenuSubcategoriesUseCase.Params, List<MenuSectionExpandedBO>>() {

    data class Params(val productId: String)

    /**
     * The repository's list is returned as is for the given product id, with no filtering or
     * ordering here.
     */
    override suspend fun run(params: Params): List<MenuSectionExpandedBO> {
        return agilePubFrontalRepository.getSubcategories(params.productId)
    }

}
