/*
 * Contract for loading feature flags, where null signals that they could not be fetched.
 */
package com.lormefen.agiletv.featureflags.data.repository

import com.lormefen.agiletv.featureflags.data.models.bo.FeatureBO

interface UnleashRepository {
    suspend fun getFeatures(
        userId: String,
        groupId: String,
        provinceId: String,
        bossId: String,
        productId: String
    ): List<FeatureBO>?
}
