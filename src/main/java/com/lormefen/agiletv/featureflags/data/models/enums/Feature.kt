/*
 * Lists the known feature flags, each tied to the remote flag name it is matched by and to a
 * fallback value used when no remote value has been applied; every entry listed keeps the false
 * default.
 */
package com.lormefen.agiletv.featureflags.data.models.enums

import com.lormefen.agiletv.commons.utils.EMPTY

enum class Feature(val feature : String, val defaultValue : Boolean = false) {
    ANALYTICS_REQUESTS_DETAILED("enableAnalyticsRequestsDetailed"),
    ANALYTICS_REQUESTS_OBFUSCATED("enableAnalyticsRequestsObfuscated"),
    HIDE_KEEP_WATCHING_HOME("enableHideKeepWatchingHome"),
    HIDE_KEEP_WATCHING_MY_TV("enableHideKeepWatchingMyTV"),
    CONSOLIDATED_SERVICE("enableConsolidatedService"),
    IGNORE_KEYCLOAK("ignoreKeycloak"),
    KEEP_CACHED_LINEUP("enableKeepCachedLineUp"),
    REMOTE_LOGS_API_ERRORS("enableRemoteLogsAPIErrors"),
    REMOTE_LOGS_API_SUCCESSES("enableRemoteLogsAPISuccesses"),
    REMOTE_LOGS_TIMBER_ERRORS("enableRemoteLogsTimberErrors"),
    REMOTE_LOGS_TIMBER_NON_ERRORS("enableRemoteLogsTimberNonErrors"),
    UNKNOWN(String.EMPTY);

    companion object {
        /**
         * Searches the entries by remote name; a null or unmatched name yields UNKNOWN instead of
         * throwing.
         */
        fun valueOf(value: String?): Feature {
            return values().firstOrNull { it.feature == value }
                ?: UNKNOWN
        }
    }
}
