/*
 * Serves catalog, promotions, navigation screens and subcategories by unwrapping Result values
 * from a remote data source, mapping errors to null or an empty list. Screens can be read from a
 * local fake source instead when offline mode is set. Both paths receive the user's providers,
 * which are read from preferences at call time. For the kids entry point, the background images
 * are then picked per device type.
 */
package com.lormefen.agiletv.data.repository.impl

import com.lormefen.agiletv.data.local.FakeLocalDataSource
import com.lormefen.agiletv.data.remote.AgilePubFrontalRemoteDataSource
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.CatalogBO
import com.lormefen.agiletv.domain.model.MenuSectionExpandedBO
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.OnboardingPromoBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.repository.AgilePubFrontalRepository
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice

class AgilePubFrontalRepositoryImpl(
    private val remote: AgilePubFrontalRemoteDataSource,
    private val local: FakeLocalDataSource
) : AgilePubFrontalRepository {

    override suspend fun getCatalog(version: String?): CatalogBO? {
        return when (val result = remote.getCatalog(version)) {
            is Result.Success -> result.data
            is Result.Error -> null
        }
    }

    override suspend fun getPromotions(): List<OnboardingPromoBO> {
        return when (val result = remote.getPromotions()) {
            is Result.Success -> result.data
            is Result.Error -> listOf()
        }
    }

    override suspend fun getScreen(
        entryPoint: String?,
        productId: String?,
        offlineMode: Boolean
    ): NavigationBO? {

        // Offline, the entry point string is turned into a NavigationType for the local source and
        // productId is ignored. Online, the raw entry point and productId go to the remote source.
        val remoteData = if (offlineMode.not()) {
            remote.getScreen(entryPoint, productId, getUserProviders())
        } else {
            val screenType = NavigationType.byEntryPoint(entryPoint)
            local.getScreen(screenType, getUserProviders())
        }

        return when (remoteData) {
            is Result.Success -> {
                // For kids, a second local read happens even online. On Android TV the fetched
                // images stay, and on other devices the local background and safe-mode images
                // replace them. If that local read fails, the fetched screen is returned
                // unchanged.
                if (entryPoint == NavigationType.KIDS.entryPoint) {
                    //si estamos en kids, leemos de fake data y dependiendo del dispositivo, sobreescribimos
                    //las imagenes con las remotas o las locales.
                    val localData = local.getScreen(NavigationType.KIDS, getUserProviders())
                    if (localData is Result.Success) {
                        remoteData.data.copy(
                            backgroundImage = if (isAndroidTVDevice()) remoteData.data.backgroundImage
                            else localData.data.backgroundImage,
                            backgroundImageSafeMode = if (isAndroidTVDevice()) remoteData.data.backgroundImageSafeMode
                            else localData.data.backgroundImageSafeMode
                        )
                    } else {
                        remoteData.data
                    }
                } else {
                    remoteData.data
                }
            }

            is Result.Error -> null
        }
    }

    override suspend fun getSubcategories(productId: String?): List<MenuSectionExpandedBO> {
        return when (val result = remote.getSubcategories(productId)) {
            is Result.Success -> result.data
            is Result.Error -> listOf()
        }
    }

    /**
     * Read on every call, so each getScreen sees the providers currently stored.
     */
    private fun getUserProviders(): List<ProviderBO> = PreferencesHelper.getProviders()
}
