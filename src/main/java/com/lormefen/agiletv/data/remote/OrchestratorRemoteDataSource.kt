/*
 * Declares the suspend calls for the orchestrator: a counted service page, the keep-watching row
 * and a screen build, each returning its model wrapped in Result.
 */
package com.lormefen.agiletv.data.remote

import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.utils.Result

interface OrchestratorRemoteDataSource {
    suspend fun getServiceWithCount(
        header: String?,
        path: String?,
        page: Int?,
        size: Int?
    ): Result<ServiceContentResponse>

    suspend fun getKeepWatching(
        header: String?,
        profileId: String?,
        ageRating: String?,
        appVersion: String?,
        deviceType: String?,
        locale: String?,
        page: Int?,
        size: Int?
    ): Result<ServiceContentResponse>

    /**
     * retries defaults to 0, the only default value in these interfaces. Kotlin does not let
     * overriding functions redeclare a default, so implementations inherit this value.
     */
    suspend fun getScreen(
        serviceUrl: String,
        pubFrontalURL: String?,
        entryPoint: String,
        productId: String,
        retries: Int = 0,
        allowedChannels: String,
        offset: Int,
        rowsLimit: Int?,
        userProviders: List<ProviderBO>
    ): Result<NavigationBO>

}
