/*
 * Session analytics contract: start a session with device and user context, report presses and
 * navigation, then stop the session.
 */
package com.lormefen.agiletv.analytics.events

interface AnalyticsSessionEvents {
    fun onSessionStart(
        appVersion: String?,
        areaId: String?,
        devicePlatform: String,
        deviceLanguage: String,
        deviceFirmware: String?,
        networkTransport: String?,
        playerUUID: String?,
        operator: String?,
        productId: String?,
        screenName: String?,
        signalStrength: String?,
        user: String?
    )

    /**
     * Dimensions and values default to empty maps, so a press can be reported with its type alone.
     */
    fun onEventPress(
        eventType: AnalyticsEventType,
        dimensions: Map<String, String> = mapOf(),
        values: Map<String, Double> = mapOf()
    )

    fun onEventNavigation(eventType: AnalyticsEventType?, params: String?)
    fun onSessionStop()

}
