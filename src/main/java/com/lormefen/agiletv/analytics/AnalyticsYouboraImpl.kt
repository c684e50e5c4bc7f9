/*
 * Sends app and playback analytics through the Youbora Plugin it extends. App-level events go to
 * the plugin's infinity object, playback events go to the player adapter, and ad events go to the
 * ads adapter. configureWithAdapter must run before the player and ad callbacks can report
 * anything, because each of them uses a safe call on an adapter that stays null until set. Session
 * and video calls store values in the shared YouboraOptions and open or close the infinity
 * session. Keycloak, credential and API error callbacks go through onEventPress and onNewEvent,
 * which turn them into named infinity events.
 */
package com.lormefen.agiletv.analytics

import android.app.Activity
import android.content.Context
import com.lormefen.agiletv.analytics.adapters.AnalyticsAdsAdapter
import com.lormefen.agiletv.analytics.adapters.AnalyticsPlayerAdapter
import com.lormefen.agiletv.analytics.events.AnalyticsErrors
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.analytics.events.EventPlayerPlaybackType
import com.lormefen.agiletv.analytics.events.EventType
import com.lormefen.agiletv.analytics.events.LogLevel
import com.lormefen.agiletv.analytics.options.YouboraOptions
import com.lormefen.agiletv.analytics.utils.getSdmcFirmware
import com.lormefen.agiletv.analytics.utils.isSdmc
import com.lormefen.agiletv.commons.utils.millisToDate
import com.npaw.youbora.lib6.plugin.Plugin

class AnalyticsYouboraImpl(context: Context, private val youboraOptions: YouboraOptions) :
    Plugin(youboraOptions, context),
    AnalyticsYoubora {
    private fun eventsHandler(type: EventType, logLevel: LogLevel,
                              event: Any, vararg params: Any?) {

    }

    /**
     * Builds the IDENTIFIER/SERVICE/CONTENT dimensions shared by error events; a null content
     * becomes an empty string, so the map holds only non-null values.
     */
    private fun buildErrorInfo(
        identifier: String,
        service: String,
        content: String?
    ): Map<String, String> = mapOf(
        "IDENTIFIER" to identifier,
        "SERVICE" to service,
        "CONTENT" to (content ?: "")
    )

    /**
     * With an available network a failure is reported as ERROR; without one it is reported as
     * NO_FUNCTIONAL_NETWORK_ERROR.
     */
    private fun getAnalyticsEventTypeAssociatedToNetworkStatus(isNetwork: Boolean) =
        if (isNetwork) AnalyticsEventType.ERROR else AnalyticsEventType.NO_FUNCTIONAL_NETWORK_ERROR

    /**
     * Shared path for click-style events: the event goes to eventsHandler, then fires on infinity
     * under the AnalyticsEventType's name.
     */
    private fun onNewEvent(
        analyticsEventType: AnalyticsEventType,
        eventType: EventType,
        dimensions: Map<String, String>,
        values: Map<String, Double>?
    ) {
        eventsHandler(eventType, LogLevel.INFO, eventType, dimensions, values)
        infinity?.fireEvent(analyticsEventType.name,
            mutableMapOf<String, String>()
                        .apply{
                            // TYPE is written before the caller's dimensions, so a TYPE key in
                            // dimensions replaces it; a null values map is sent as an empty
                            // mutable map.
                            analyticsEventType.type?.let { this["TYPE"] = it }
                            putAll(dimensions)
                        },
            values?.toMutableMap() ?: mutableMapOf())
    }

    override fun configureWithAdapter(
        videoAdapter: AnalyticsPlayerAdapter,
        adsAdapter: AnalyticsAdsAdapter?
    ) {
        this.adapter = videoAdapter
        // A null ads adapter leaves any adapter set earlier in place rather than clearing it.
        adsAdapter?.run {
            this@AnalyticsYouboraImpl.adsAdapter = this
        }
    }

    override fun configureWithPlayerOptions(
        assetTitle: String?,
        playerUUID: String?,
        playbackType: EventPlayerPlaybackType,
        programTitle: String?,
        url: String?
    ) {
        // Only stores the details in the shared options; no event is fired here.
        youboraOptions.setVideoOptions(
            assetTitle,
            playerUUID,
            playbackType,
            programTitle,
            url
        )
    }

    override fun onAuthorizationException(
        code: Int,
        type: String,
        error: String?,
        description: String?
    ) {
        onEventPress(
            AnalyticsEventType.AUTHORIZATION_ERROR,
            buildErrorInfo(
                identifier = code.toString(),
                service = type,
                content = buildString {
                    // Content joins both parts, so error "denied" with description "expired" gives
                    // "denied: expired"; with both null the content is empty.
                    error?.let { append("$it: ") }
                    description?.let { append(it) }
                }
            )
        )
    }

    override fun onAuthorizationProcessStart() {
        onEventPress(AnalyticsEventType.KK_LOGIN_PROCESS,
            dimensions = mapOf("SERVICE" to "KEYCLOAK PROCESS START"))
    }

    override fun onCastSessionEstablished() {
        // The cast is reported to the player adapter before logging, and only if an adapter is
        // set.
        adapter?.fireCast()
        onEventLog(type = LogLevel.INFO, message = "CHROMECAST session established")
    }

    override fun onCastSessionEnded() {
        onEventLog(type = LogLevel.INFO, message =  "CHROMECAST session ended")
    }

    override fun onConnectivityRecovered(networkTransport: String?, signalStrength: String?) {
        // Null transport or signal values are sent as empty strings.
        infinity?.fireEvent("NETWORK_STATUS", mutableMapOf(
            "TYPE" to "NETWORK_CONNECTIVITY_RECOVERED",
            "connectionType" to (networkTransport ?: ""),
            "signalStrength" to (signalStrength ?: ""),
        ))
    }

    fun onEventError(code: String, message: String, metadata: String?, toYoubora: Boolean) {
        // The message always reaches eventsHandler; only when toYoubora is true is it also
        // reported through the plugin's fireError.
        eventsHandler(EventType.LOG, LogLevel.ERROR, message)
        if (toYoubora) fireError(message, code, metadata)
    }

    fun onEventLog(type: LogLevel, message: String) {
        eventsHandler(EventType.LOG, type, message)
    }

    override fun onEventNavigation(
        eventType: AnalyticsEventType?,
        params: String?
    ) {
        // eventsHandler is called only for a non-null event type.
        eventType?.run{eventsHandler(EventType.NAVIGATION, LogLevel.INFO, this, params)}
        // The navigation name is params when present, otherwise the event type's name, so params
        // "home" takes precedence over any type.
        params?.let { infinity?.fireNav(it) } ?: infinity?.fireNav(eventType?.name)
    }

    override fun onEventPress(
        eventType: AnalyticsEventType,
        dimensions: Map<String, String>,
        values: Map<String, Double>
    ) {
        onNewEvent(eventType, EventType.CLICK, dimensions, values)
    }

    override fun onGetCredentialsFinished(
        code: String,
        callCenter: String,
        bossId: String,
        email: String
    ) {
        onEventPress(
            eventType = AnalyticsEventType.GET_CREDENTIALS,
            dimensions = mapOf(
                "IDENTIFIER" to code,
                "CONTENT" to "$callCenter - $bossId - $email"
            )
        )
    }

    override fun onGetOrUpdatedTokenSuccess(clientId: String, tokenType: String, grantType: String) {
        onEventPress(
            eventType = AnalyticsEventType.GET_OR_UPDATE_TOKEN,
            mapOf(
                "IDENTIFIER" to clientId,
                "SERVICE" to tokenType,
                "CONTENT" to grantType
            )
        )
    }

    override fun onInitChromecastFailed(exMsg: String) {
        // Chromecast setup failures are always forwarded to Youbora with the code CHROMECAST and
        // no metadata.
        onEventError("CHROMECAST", exMsg, null, true)
    }

    override fun onInitChromecastSucess() {
        onEventLog(type = LogLevel.INFO, message = "CHROMECAST initialized")
    }

    override fun onNetworkAvailable() {
        infinity?.fireEvent("NETWORK_STATUS", mutableMapOf("TYPE" to "NETWORK_AVAILABLE"))
    }

    override fun onNetworkLost() {
        infinity?.fireEvent("NETWORK_STATUS", mutableMapOf("TYPE" to "NETWORK_LOST"))
    }

    override fun onNetworkTypeChanged(from: String?, to: String?) {
        // Kotlin's toString on a null reference yields the text "null", so a missing side is sent
        // as "null", not as an empty string.
        infinity?.fireEvent("NETWORK_STATUS", mutableMapOf(
            "TYPE" to "NETWORK_TYPE_CHANGED",
            "FROM" to from.toString(),
            "TO" to to.toString()
        ))
    }

    override fun onPlayerError(code: String, message: String, metadata: String?) {
        adapter?.fireError(code, message, metadata)
    }

    override fun onPlayerEvent(
        eventType: AnalyticsEventType,
        dimensions: Map<String, String>,
        values: Map<String, Any>
    ) {
        // Unlike onNewEvent, the event type's TYPE is applied after copying dimensions, so it
        // overrides any TYPE the caller passed; both maps are copied into mutable maps for the
        // adapter.
        adapter?.fireEvent(
            eventType.name,
            dimensions.toMutableMap()
                .apply{eventType.type?.let{this["TYPE"] = it}},
            values.toMutableMap(),
        )
    }

    override fun onPlayerLanguage(language: String) {
        // Stores the language in the shared options; no event is fired here.
        youboraOptions.setContentLanguage(language)
    }

    override fun onProcessEnded(
        success: Boolean,
        errorType: String?,
        errorCode: Int?,
        errorDescription: String?
    ) {
        onEventPress(
            eventType = AnalyticsEventType.KK_LOGIN_PROCESS,
            dimensions = if (success) {
                mapOf("SERVICE" to "KEYCLOAK ENDS WITH SUCCESS")
            } else {
                // On failure errorCode is embedded as text, so code 401 with description
                // Unauthorized gives IDENTIFIER "401" and CONTENT "401: Unauthorized", while a
                // null code appears as "null".
                buildErrorInfo(
                    identifier = errorCode.toString(),
                    service = "KEYCLOAK ENDS WITH ERROR",
                    content = "$errorCode: $errorDescription"
                )
            },
            values = emptyMap()

        )
    }

    override fun onRequestCredentials(cifIsBlank: Boolean) {
        // Both branches report the same GET_CREDENTIALS event and differ only in the SERVICE text.
        onEventPress(
            eventType = AnalyticsEventType.GET_CREDENTIALS,
            dimensions =
            if (cifIsBlank) {
                mapOf(
                    "SERVICE" to "KEYCLOAK REQUESTCREDENTIALS CIF IS BLANK"
                )
            } else {
                mapOf(
                    "SERVICE" to "KEYCLOAK REQUESTCREDENTIALS CIF FILLED"
                )
            }
        )
    }

    override fun onRequireToken(existPreviousToken: Boolean) {
        onEventPress(
            eventType = AnalyticsEventType.KK_LOGIN_PROCESS,
            dimensions =
            if (existPreviousToken) {
                mapOf(
                    "SERVICE" to "KEYCLOAK NEED TO REFRESH TOKEN"
                )
            } else {
                mapOf(
                    "SERVICE" to "KEYCLOAK NEED NEW TOKEN"
                )
            }
        )
    }

    override fun onServiceConfigurationDiscovered(
        authorizationEndpoint: String,
        tokenEndpoint: String
    ) {
        onEventPress(
            eventType = AnalyticsEventType.SERVICE_CONFIGURATION_DISCOVERED,
            dimensions = mapOf(
                "SERVICE" to authorizationEndpoint,
                "CONTENT" to tokenEndpoint
            ),
        )
    }

    override fun onSessionStart(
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
    ) {
        // Session details are stored in the shared options before the infinity session opens;
        // deviceLanguage, deviceFirmware, screenName and signalStrength go only to infinity, not
        // into the options.
        youboraOptions.setSessionOptions(
            appVersion,
            areaId,
            devicePlatform,
            networkTransport,
            playerUUID,
            operator,
            productId,
            user,
        )
        // Starts the infinity session on screenName. Nullable values become empty strings, except
        // signalStrength, whose string template turns null into "null". On SDMC devices, firmware
        // comes from getSdmcFirmware instead of deviceFirmware.
        infinity?.begin(
            screenName,
            mutableMapOf(
                "AreaID" to (areaId ?: ""),
                "BossID" to (operator ?: ""),
                "connectionType" to (networkTransport ?: ""),
                "signalStrength" to "$signalStrength",
                "ProductID" to (productId ?: ""),
                "language" to deviceLanguage,
                "firmware" to if (isSdmc()) getSdmcFirmware() else deviceFirmware.orEmpty(),
                "playerUUID" to (playerUUID ?: ""),
            ),
        )
    }

    override fun onStart() {
        // Prevents a second start: fireStart runs when the adapter's plugin is not started, and
        // also when the adapter has no plugin.
        if (adapter?.plugin?.isStarted != true) {
            adapter?.fireStart()
        }
    }

    override fun onStop() {
        // Mirror of onStart: stop fires only when the plugin reports that it has started.
        if (adapter?.plugin?.isStarted == true) {
            adapter?.fireStop()
        }
    }

    override fun reportError(
        type: AnalyticsErrors.AnalyticsErrorType,
        isNetworkAvailable: Boolean,
        retCode: Int,
        endpoint: String?,
        message: String?
    ) {
        // The when is used as a value, so every AnalyticsErrorType needs a branch here; code will
        // not compile after a new type is added until that type gets a branch.
        val apiName = when (type) {
            AnalyticsErrors.AnalyticsErrorType.AGILE -> "AGILE_API"
            AnalyticsErrors.AnalyticsErrorType.AGILE_CONFIG -> "AGILE_CONFIG_API"
            AnalyticsErrors.AnalyticsErrorType.BRAVEHEART -> "BRAVEHEART_API"
            AnalyticsErrors.AnalyticsErrorType.ITAAS -> "ITAAS_API"
            AnalyticsErrors.AnalyticsErrorType.ON_BOARDING -> "ONBOARDING_API"
            AnalyticsErrors.AnalyticsErrorType.ORCHESTRATOR -> "ORCHESTRATOR_API"
        }
        // SERVICE joins the API name and endpoint, so ITAAS with endpoint /channels gives
        // "ITAAS_API /channels"; a null endpoint appears as "null".
        onEventPress(
            eventType = getAnalyticsEventTypeAssociatedToNetworkStatus(isNetworkAvailable),
            dimensions = buildErrorInfo(
                identifier = "$retCode",
                service = "$apiName $endpoint",
                content = message ?: ""
            )
        )
    }

    override fun reportLoadEvent(screenName: String, page: Int, start: Long, end: Long) {
        // Example: start 1000 and end 4500 give 3500 ms, which is reported; any span above 30000
        // ms is dropped without an event.
        val totalTime = end - start
        if (totalTime <= MAX_LOAD_EVENT_TIME) {
            // requestTime is the start instant formatted by millisToDate, falling back to the
            // current time when start is zero or negative; the duration is sent both as a string
            // dimension and as a numeric value.
            infinity?.fireEvent("SCREEN_LOAD_TIME", mutableMapOf(
                "time" to "$totalTime",
                "page" to "$page",
                "screen_name" to screenName,
                "requestTime" to (start.takeIf { it > 0 } ?: System.currentTimeMillis()).millisToDate("yyyy-MM-dd'T'HH:mm:ss'Z'").orEmpty()
            ), mutableMapOf("time" to totalTime.toDouble()))
        }
    }

    override fun withActivity(activity: Activity) {
        this.activity = activity
    }

    override fun onAdBreakEnd() {
        // Ad break and skip callbacks do nothing until an ads adapter has been given to
        // configureWithAdapter.
        adsAdapter?.fireAdBreakStop()
    }

    override fun onAdBreakStart() {
        adsAdapter?.fireAdBreakStart()
    }

    override fun onAdSkip() {
        adsAdapter?.fireSkip()
    }

    override fun onBufferBegin(fromSeek: Boolean) {
        // fromSeek is passed unchanged to the adapter's buffer-begin event.
        adapter?.fireBufferBegin(fromSeek)
    }

    override fun onBufferEnd() {
        adapter?.fireBufferEnd()
    }

    override fun onPause() {
        adapter?.firePause()
    }

    override fun onRenderStart() {
        // Render start is reported to the adapter as its join event.
        adapter?.fireJoin()
    }

    override fun onResume() {
        adapter?.fireResume()
    }

    override fun onSeek() {
        adapter?.fireSeekBegin()
    }

    override fun onSeekEnd() {
        adapter?.fireSeekEnd()
    }

    override fun onSessionStop() {
        // Closes the infinity session opened by onSessionStart.
        infinity?.end()
    }

    private companion object{
        // Load times above this many milliseconds are not reported
        private const val MAX_LOAD_EVENT_TIME = 30000
    }

}
