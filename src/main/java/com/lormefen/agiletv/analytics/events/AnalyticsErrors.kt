/*
 * Reports backend errors by source, with network availability, a return code, and an optional
 * endpoint and message.
 */
package com.lormefen.agiletv.analytics.events

interface AnalyticsErrors {
    fun reportError(type: AnalyticsErrorType, isNetworkAvailable: Boolean, retCode: Int, endpoint: String?, message: String?)

    enum class AnalyticsErrorType {
        AGILE,
        AGILE_CONFIG,
        BRAVEHEART,
        ITAAS,
        ON_BOARDING,
        ORCHESTRATOR,
    }
}
