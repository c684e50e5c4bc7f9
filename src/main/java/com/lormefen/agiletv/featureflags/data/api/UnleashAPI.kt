/*
 * Retrofit declaration of the flag fetch, sending user and device context as query parameters.
 */
package com.lormefen.agiletv.featureflags.data.api

import com.lormefen.agiletv.featureflags.data.models.dto.FeaturesDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface UnleashAPI {
    /**
     * Relative path resolved against the Retrofit base URL; Response is returned raw, so callers
     * must check the status and a possibly null body.
     */
    @GET("proxy")
    suspend fun getFeatures(
        @Query("appName") appName: String = "AgileTV",
        @Query("environment") environment: String = "prod",
        @Query("userId") userId: String,
        @Query("groupId") groupId: String,
        @Query("platform") platform: String,
        @Query("provinceId") provinceId: String,
        @Query("bossId") bossId: String,
        @Query("productId") productId: String
    ): Response<FeaturesDTO>
}
