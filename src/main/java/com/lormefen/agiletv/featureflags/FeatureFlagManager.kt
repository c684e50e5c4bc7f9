package com.lormefen.agiletv.featureflags

import com.lormefen.agiletv.featureflags.data.models.enums.Feature

class FeatureFlagManager(private val featureFlagClient: FeatureFlagClient) {

    /**
     * Each getter asks the client again, so values follow the client's latest state after a
     * refresh.
     */
    private fun isFeatureEnabled(feature: Feature): Boolean =
        featureFlagClient.getFeatureFlag(feature)

    /**
     * This is inverted: Keycloak is on unless the IGNORE_KEYCLOAK flag is enabled.
     */
    val isKeycloakEnabled get() = !isFeatureEnabled(Feature.IGNORE_KEYCLOAK)

    val isAnalyticsRequestsObfuscatedEnabled get() = isFeatureEnabled(Feature.ANALYTICS_REQUESTS_OBFUSCATED)
    val isAnalyticsRequestsDetailedEnabled get() = isFeatureEnabled(Feature.ANALYTICS_REQUESTS_DETAILED)

    val isRemoteAPIErrorsLogsEnabled get() = isFeatureEnabled(Feature.REMOTE_LOGS_API_ERRORS)
    val isRemoteAPISuccessesLogsEnabled get() = isFeatureEnabled(Feature.REMOTE_LOGS_API_SUCCESSES)
    val isRemoteTimberErrorLogsEnabled get() = isFeatureEnabled(Feature.REMOTE_LOGS_TIMBER_ERRORS)
    val isRemoteTimberNonErrorLogsEnabled get() = isFeatureEnabled(Feature.REMOTE_LOGS_TIMBER_NON_ERRORS)

    val isConsolidationEnabled get() = isFeatureEnabled(Feature.CONSOLIDATED_SERVICE)

    val isEnableHideKeepWatchingHome: Boolean
        get() = isFeatureEnabled(Feature.HIDE_KEEP_WATCHING_HOME)

    val isEnableHideKeepWatchingMyTv: Boolean
        get() = isFeatureEnabled(Feature.HIDE_KEEP_WATCHING_MY_TV)

    /**
     * The poll argument is passed through unchanged to the client.
     */
    fun refresh(poll: Boolean) {
        featureFlagClient.refresh(poll)
    }
}
