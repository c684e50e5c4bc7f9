/*
 * Unwraps the data source Result into a nullable list so callers only have to check for null.
 */
package com.lormefen.agiletv.featureflags.data.repository.impl

import com.lormefen.agiletv.featureflags.data.Result
import com.lormefen.agiletv.featureflags.data.models.bo.FeatureBO
import com.lormefen.agiletv.featureflags.data.remote.UnleashRemoteDataSource
import com.lormefen.agiletv.featureflags.data.repository.UnleashRepository

class UnleashRepositoryImpl(private val unleashDataSource: UnleashRemoteDataSource) :
    UnleashRepository {
    override suspend fun getFeatures(
        userId: String,
        groupId: String,
        provinceId: String,
        bossId: String,
        productId: String
    ): List<FeatureBO>? {
        val result = unleashDataSource.getFeatures(userId, groupId, provinceId, bossId, productId)
        // Error details are dropped here; null means the fetch failed, while an empty list means
        // the call succeeded with no flags.
        return when (result) {
            is Result.Success -> result.data
            is Result.Error -> null
        }
    }
}
