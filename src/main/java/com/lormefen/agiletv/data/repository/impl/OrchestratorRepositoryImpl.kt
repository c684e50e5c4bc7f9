/*
 * Serves orchestrator screens and content lists by unwrapping Result values. Content calls fall
 * back to an empty ServiceContentResponse on error, while getScreen returns null. getScreen
 * chooses the remote source or the local fake source by offlineMode. Both sources get the provider
 * list read from PreferencesHelper. For the kids entry point, online and not on an Android TV
 * device, the remote screen takes its background images from the local kids screen.
 */
package com.lormefen.agiletv.data.repository.impl

import com.lormefen.agiletv.data.local.FakeLocalDataSource
import com.lormefen.agiletv.data.remote.OrchestratorRemoteDataSource
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.repository.OrchestratorRepository
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice

class OrchestratorRepositoryImpl(
    private val remote: OrchestratorRemoteDataSource,
    private val local: FakeLocalDataSource
) : OrchestratorRepository {

    /**
     * All eight optional parameters are forwarded unchanged; an Error yields a default-constructed
     * response, never null.
     */
    override suspend fun getKeepWatching(
        header: String?,
        profileId: String?,
        ageRating: String?,
        appVersion: String?,
        deviceType: String?,
        locale: String?,
        page: Int?,
        size: Int?
    ): ServiceContentResponse = when (val result = remote.getKeepWatching(header, profileId, ageRating, appVersion, deviceType, locale, page, size)) {
        is Result.Success<ServiceContentResponse> -> result.data
        is Result.Error -> ServiceContentResponse()
    }

    override suspend fun getScreen(
        serviceUrl: String,
        pubFrontalURL: String?,
        entryPoint: String,
        productId: String,
        offlineMode: Boolean,
        allowedChannels: String,
        offset: Int,
        rowsLimit: Int?
    ): NavigationBO? {

        // ‚∏ª 1. Obtener screen desde remoto o mock local
        val screenResult = if (!offlineMode) {

            // --- Consulta remota ---
            val providerIds = getUserProviderList()

            // offlineMode is not forwarded, because it is only used to choose between this call
            // and the local one.
            remote.getScreen(
                serviceUrl = serviceUrl,
                pubFrontalURL = pubFrontalURL,
                entryPoint = entryPoint,
                productId = productId,
                allowedChannels = allowedChannels,
                offset = offset,
                rowsLimit = rowsLimit,
                userProviders = providerIds,
            )

        } else {

            // --- Consulta MOCK ---
            val navigationType: NavigationType = NavigationType.byEntryPoint(entryPoint)

            // The entry point string is mapped to a NavigationType so the fake source can pick the
            // matching mock screen.
            local.getScreen(navigationType, getUserProviderList())
        }

        // ‚∏ª 2. Si fall√≥ la llamada, devolvemos null
        val screen = when (screenResult) {
            is Result.Success<NavigationBO?> -> screenResult
            is Result.Error -> return null
        }

        // ‚∏ª 3. Si es KIDS, no es Android TV y no es offline ‚Üí fusionar fondos "safe mode"
        val isKids = entryPoint == NavigationType.KIDS.entryPoint
        // Example: the KIDS entry point, not an Android TV device and offlineMode false gives
        // true, so backgrounds are merged. The same call with offlineMode true returns the local
        // screen as is.
        val shouldMergeSafeModeBackground = isKids && !isAndroidTVDevice() && !offlineMode

        if (!shouldMergeSafeModeBackground) {
            return screenResult.data // devolvemos tal cual
        }

        // ‚∏ª 4. Obtener background porque s√≠ es necesario
        val safeModeResult = local.getScreen(NavigationType.KIDS, getUserProviderList())

        // Only backgroundImage and backgroundImageSafeMode are copied from the local kids screen.
        // A null remote screen stays null, because copy is reached through a safe call.
        val safeModeScreen = when (safeModeResult) {
            is Result.Success<NavigationBO?> -> safeModeResult

            // Si el background falla, queda como estaba antes
            is Result.Error -> return screenResult.data
        }

        // ‚∏ª 5. Fusionar fondos
        return screenResult.data?.copy(
            backgroundImage = safeModeScreen.data!!.backgroundImage,
            backgroundImageSafeMode = safeModeScreen.data.backgroundImageSafeMode
        )
    }

    /**
     * Same fallback rule as getKeepWatching: an Error becomes an empty ServiceContentResponse.
     */
    override suspend fun getServiceWithCount(header: String?, path: String?, page: Int?, size: Int?): ServiceContentResponse =
        when (val result = remote.getServiceWithCount(header, path, page, size)) {
            is Result.Success<ServiceContentResponse> -> result.data
            is Result.Error -> ServiceContentResponse()
        }

    private fun getUserProviderList(): List<ProviderBO> {
        // Read fresh on every call, so getScreen may query preferences up to twice in one run.
        return PreferencesHelper.getProviders()
    }
}
