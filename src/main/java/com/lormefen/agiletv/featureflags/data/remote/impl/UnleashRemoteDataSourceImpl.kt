/*
 * Calls the flag API for the given user context and turns the HTTP outcome into a Result, so
 * callers never see exceptions.
 */
package com.lormefen.agiletv.featureflags.data.remote.impl

import com.lormefen.agiletv.featureflags.data.Result
import com.lormefen.agiletv.featureflags.data.api.UnleashAPI
import com.lormefen.agiletv.featureflags.data.models.bo.FeatureBO
import com.lormefen.agiletv.featureflags.data.remote.UnleashRemoteDataSource

class UnleashRemoteDataSourceImpl(private val unleashApi: UnleashAPI) : UnleashRemoteDataSource {

    override suspend fun getFeatures(
        userId: String,
        groupId: String,
        provinceId: String,
        bossId: String,
        productId: String
    ): Result<List<FeatureBO>> {
        return try {
            val response = unleashApi.getFeatures(
                userId = userId,
                groupId = groupId,
                platform = "Android",
                provinceId = provinceId,
                bossId = bossId,
                productId = productId
            )
            if (response.isSuccessful) {
                val body = response.body()
                // A successful response with no body, or a body that transforms to null, becomes
                // an empty success list.
                val result = body?.transform()
                Result.Success(result.orEmpty())
            } else {
                // Non-2xx responses keep the HTTP status code and reason.
                Result.Error(response.code(), response.message())
            }
        } catch (e: Exception) {
            // Any thrown exception, such as a network failure, maps to code -1 with its message.
            Result.Error(-1, e.message)
        }
    }
}
