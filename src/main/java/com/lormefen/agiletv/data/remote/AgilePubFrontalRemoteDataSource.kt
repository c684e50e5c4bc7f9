/*
 * Declares the suspend calls for the AgilePubFrontal source: catalog, screen navigation,
 * onboarding promotions and menu subcategories. Each call returns its domain model wrapped in
 * Result.
 */
package com.lormefen.agiletv.data.remote

import com.lormefen.agiletv.domain.model.CatalogBO
import com.lormefen.agiletv.domain.model.MenuSectionExpandedBO
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.OnboardingPromoBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.utils.Result

interface AgilePubFrontalRemoteDataSource {
    suspend fun getCatalog(version: String?): Result<CatalogBO>

    /**
     * Unlike the orchestrator getScreen, entryPoint and productId may be null here, but the
     * provider list must always be supplied.
     */
    suspend fun getScreen(
        entryPoint: String?,
        productId: String?,
        userProviders: List<ProviderBO>
    ): Result<NavigationBO>

    suspend fun getPromotions(): Result<List<OnboardingPromoBO>>

    suspend fun getSubcategories(
        productId: String?,
    ): Result<List<MenuSectionExpandedBO>>
}
