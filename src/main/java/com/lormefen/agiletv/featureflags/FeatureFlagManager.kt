/*
 * Wraps a FeatureFlagClient and exposes one named boolean check per Feature, each asking the
 * client at call time so nothing is cached here; refresh is passed straight through.
 */
package com.lormefen.agiletv.featureflags

import com.lormefen.agiletv.featureflags.data.models.enums.Feature

class FeatureFlagManager(private val featureFlagClient: FeatureFlagClient) {

    private fun isFeatureEnabled(feature: Feature): Boolean =
        featureFlagClient.getFeatureFlag(feature)

    /**
     * Inverted: Keycloak counts as enabled when IGNORE_KEYCLOAK is off, so a false flag from the
     * client yields true.
     */
    val isKeycloakEnabled get() = !isFeatureEnabled(Feature.IGNORE_KEYCLOAK)

    fun isAnalyticsRequestsObfuscatedEnabled() = isFeatureEnabled(Feature.ANALYTICS_REQUESTS_OBFUSCATED)
    fun isAnalyticsRequestsDetailedEnabled() = isFeatureEnabled(Feature.ANALYTICS_REQUESTS_DETAILED)

    fun isRemoteAPIErrorsLogsEnabled() = isFeatureEnabled(Feature.REMOTE_LOGS_API_ERRORS)
    fun isRemoteAPISuccessesLogsEnabled() = isFeatureEnabled(Feature.REMOTE_LOGS_API_SUCCESSES)
    fun isRemoteTimberErrorLogsEnabled() = isFeatureEnabled(Feature.REMOTE_LOGS_TIMBER_ERRORS)
    fun isRemoteTimberNonErrorLogsEnabled() = isFeatureEnabled(Feature.REMOTE_LOGS_TIMBER_NON_ERRORS)

    fun isConsolidationEnabled() = isFeatureEnabled(Feature.CONSOLIDATED_SERVICE)

    fun isEnableHideKeepWatchingHome(): Boolean =
        isFeatureEnabled(Feature.HIDE_KEEP_WATCHING_HOME)

    fun isEnableHideKeepWatchingMyTv(): Boolean =
        isFeatureEnabled(Feature.HIDE_KEEP_WATCHING_MY_TV)

    /**
     * Forwards poll unchanged; what polling means is left to the client.
     */
    fun refresh(poll: Boolean) {
        featureFlagClient.refresh(poll)
    }
}
