/*
 * Contract for a flag source: refresh, teardown and per-flag boolean lookups.
 */
package com.lormefen.agiletv.featureflags

import com.lormefen.agiletv.featureflags.data.models.enums.Feature

interface FeatureFlagClient {
    fun refresh(poll: Boolean)
    fun destroy()

    fun getFeatureFlag(key: Feature): Boolean
}
