/*
 * Contract for fetching feature flags for one user context, returning either the parsed flags or
 * an error result instead of throwing.
 */
package com.lormefen.agiletv.featureflags.data.remote

import com.lormefen.agiletv.featureflags.data.Result
import com.lormefen.agiletv.featureflags.data.models.bo.FeatureBO

interface UnleashRemoteDataSource {
    suspend fun getFeatures(
        userId: String,
        groupId: String,
        provinceId: String,
        bossId: String,
        productId: String
    ): Result<List<FeatureBO>>
}
