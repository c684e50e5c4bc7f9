/*
 * Fetches the catalog, onboarding promotions, navigation screens and subcategories from remote
 * endpoints, and returns each as a domain Result. Each method builds its URL from AppConfiguration
 * and calls the API. It parses the response with createAgile and Gson into a DTO, then maps
 * Success through the DTO's transform and copies Error through unchanged. getScreen adds a
 * fallback: when a product-specific screen fails or has no rows, it asks again without the product
 * id.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.SLASH
import com.lormefen.agiletv.data.api.AgilePubFrontalAPI
import com.lormefen.agiletv.data.models.dto.AgileCatalogDTO
import com.lormefen.agiletv.data.models.dto.NavigationDTO
import com.lormefen.agiletv.data.models.dto.OnboardingPromosDTO
import com.lormefen.agiletv.data.models.dto.SubcategoriesDTO
import com.lormefen.agiletv.data.remote.AgilePubFrontalRemoteDataSource
import com.lormefen.agiletv.data.utils.createAgile
import com.lormefen.agiletv.domain.model.CatalogBO
import com.lormefen.agiletv.domain.model.MenuSectionExpandedBO
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.OnboardingPromoBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.google.gson.Gson

/**
 * Implementation of [AgilePubFrontalRemoteDataSource]
 * @see [AgilePubFrontalRemoteDataSource]
 */
internal class AgilePubFrontalRemoteDataSourceImpl(private val api : AgilePubFrontalAPI, private val gson: Gson) : AgilePubFrontalRemoteDataSource {

    /**
     * Shared fallback for getScreen. When a product id was given, it retries the screen with
     * String.EMPTY as the product id. Otherwise it gives up with code -1 and the caught exception,
     * or null when the cause was an empty screen.
     */
    private suspend fun reloadScreenOrGenericError(entryPoint: String?,
                                                   premiumId: String?,
                                                   exception: Exception?,
                                                   userProviders: List<ProviderBO>): Result<NavigationBO> {
        return if (!premiumId.isNullOrEmpty()) {
            getScreen(entryPoint, String.EMPTY, userProviders)
        } else {
            Result.Error(-1, String.EMPTY, exception)
        }
    }

    override suspend fun getCatalog(version: String?): Result<CatalogBO> {
        val result = try {
            // The device kind picks the catalog variant: TV devices ask for "TY_STB_AND", all
            // others for "TY_MOB_AND".
            val type = if (isAndroidTVDevice()) "TY_STB_AND" else "TY_MOB_AND"
            // Example: version "3" on a phone gives agilePubFrontalCatalogUrl +
            // "version/3/type/TY_MOB_AND".
            val url = AppConfiguration.agilePubFrontalCatalogUrl + "version/" + version + "/type/" + type

            // first try to retrieve the information from http server
            api.getCatalogInfo(url)
        } catch (e: Exception) {
            // return the error
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }

        // map results
        return result.createAgile(AgileCatalogDTO::class.java, gson).run {
            // Parse errors from createAgile keep their own code, message and exception. Only
            // thrown call exceptions get ResponseCode.UNKNOWN.
            when (this) {
                is Result.Success -> Result.Success(data.transform())
                is Result.Error -> Result.Error(code, error, exception)
            }
        }
    }

    override suspend fun getPromotions(): Result<List<OnboardingPromoBO>> {
        val result = try {
            val url = AppConfiguration.agilePubFrontalUrl + "promotionsOnboarding.json"
            // retrieve promotions from http client
            api.getPromotions(url)
        } catch (e: Exception) {
            // Any exception from building the URL or from the request ends here, so no mapping is
            // tried.
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }

        // map results
        return result.createAgile(OnboardingPromosDTO::class.java, gson).run {
            when(this) {
                is Result.Success -> Result.Success(data.transform())
                is Result.Error -> Result.Error(code, error, exception)
            }
        }
    }

    override suspend fun getScreen(entryPoint: String?, productId: String?, userProviders: List<ProviderBO>): Result<NavigationBO> {
        // Without a product id the URL is screensUrl + entryPoint. With one, it is screensUrl +
        // productId + String.SLASH + entryPoint.
        val response = try {
            // getNavigation of the menu or the screen
            if (productId.isNullOrEmpty())
                api.getScreen(AppConfiguration.agilePubFrontalScreensUrl + entryPoint)
            else
                api.getScreen(AppConfiguration.agilePubFrontalScreensUrl +
                        productId + String.SLASH +
                        entryPoint)
        } catch (e: Exception) {
            // A thrown request goes through the same fallback as an empty screen, so a product
            // screen can fall back to the plain entry point.
            return reloadScreenOrGenericError(entryPoint, productId, e, userProviders)
        }

        // it returns the Agile information
        return response.createAgile(NavigationDTO::class.java, gson).run {
            when (this) {
                is Result.Success -> {
                    // A parsed screen with null or empty rows is treated as a failure, not as an
                    // empty success.
                    if (data.rows.isNullOrEmpty()) {
                        reloadScreenOrGenericError(entryPoint, productId, null, userProviders)
                    } else {
                        // The user's providers are passed into the mapping, so the resulting
                        // NavigationBO depends on them.
                        Result.Success(data.transform(userProviders))
                    }
                }
                is Result.Error -> {
                    // Parse errors also retry the plain entry point when a product id was set.
                    // Unlike the other paths, the retry here calls getScreen directly instead of
                    // the helper.
                    if (!productId.isNullOrEmpty()) {
                        getScreen(entryPoint, String.EMPTY, userProviders)
                    } else {
                        // With no product id, the parse error's own code is kept. Here the
                        // helper's fixed -1 is not used.
                        Result.Error(code, error, exception)
                    }
                }
            }
        }
    }

    override suspend fun getSubcategories(productId: String?): Result<List<MenuSectionExpandedBO>> {
        val result = try {
            // Example: product "p1" asks for "p1" + String.SLASH + "menu". A null or empty product
            // asks for "menu" alone.
            val idUrl = if (!productId.isNullOrEmpty())
                "$productId${String.SLASH}menu"
            else
                "menu"

            // getNavigation the subcategories from remote server
            api.getSubcategories(AppConfiguration.agilePubFrontalScreensUrl + idUrl)
        } catch (e: Exception) {
            // in case of error return a generic error
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }

        // map the results
        return result.createAgile(SubcategoriesDTO::class.java, gson).run {
            when (this) {
                is Result.Success -> Result.Success(data.transform())
                is Result.Error -> Result.Error(code, error, exception)
            }
        }
    }

    companion object
}
