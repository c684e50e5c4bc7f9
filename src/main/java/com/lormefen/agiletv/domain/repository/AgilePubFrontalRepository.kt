/*
 * Suspending lookups for catalog, promotions, screen navigation and subcategories; the catalog and
 * screen results are nullable, while the list calls return lists.
 */
package com.lormefen.agiletv.domain.repository

import com.lormefen.agiletv.domain.model.CatalogBO
import com.lormefen.agiletv.domain.model.MenuSectionExpandedBO
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.OnboardingPromoBO

interface AgilePubFrontalRepository {
    suspend fun getCatalog(version: String?): CatalogBO?
    suspend fun getPromotions(): List<OnboardingPromoBO>
    /**
     * offlineMode is a plain flag passed alongside the two nullable identifiers.
     */
    suspend fun getScreen(
        entryPoint: String?,
        productId: String?,
        offlineMode: Boolean
    ): NavigationBO?

    suspend fun getSubcategories(productId: String?): List<MenuSectionExpandedBO>

}
