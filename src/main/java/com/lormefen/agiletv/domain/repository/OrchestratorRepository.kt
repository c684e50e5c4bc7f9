/*
 * Declares suspending calls that build a navigation screen and fetch paged listings. getScreen
 * returns a nullable NavigationBO, so callers need a fallback when no screen comes back.
 */
package com.lormefen.agiletv.domain.repository

import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse

interface OrchestratorRepository {

    /**
     * The rowsLimit argument is nullable, so a caller can leave the row count unset while still
     * giving an offset.
     */
    suspend fun getScreen(serviceUrl: String,
                          pubFrontalURL: String?,
                          entryPoint: String,
                          productId: String,
                          offlineMode: Boolean,
                          allowedChannels: String,
                          offset: Int,
                          rowsLimit: Int?): NavigationBO?

    suspend fun getKeepWatching(header: String?,
                                profileId: String?,
                                ageRating: String?,
                                appVersion: String?,
                                deviceType: String?,
                                locale: String?,
                                page: Int?, size: Int?): ServiceContentResponse

    /**
     * All four arguments are nullable, so the implementation must handle any of them missing.
     */
    suspend fun getServiceWithCount(header: String?,
                                    path: String?,
                                    page: Int?,
                                    size: Int?): ServiceContentResponse
}
