/*
 * Declares the analytics contract that joins the error, session, Chromecast, Keycloak, load,
 * network and player event interfaces into one type. It adds setup calls that give the
 * implementation an activity, a player adapter with an optional ads adapter, and per-video
 * details.
 */
package com.lormefen.agiletv.analytics

import android.app.Activity
import com.lormefen.agiletv.analytics.adapters.AnalyticsAdsAdapter
import com.lormefen.agiletv.analytics.adapters.AnalyticsPlayerAdapter
import com.lormefen.agiletv.analytics.events.AnalyticsErrors
import com.lormefen.agiletv.analytics.events.AnalyticsSessionEvents
import com.lormefen.agiletv.analytics.events.ChromecastEvents
import com.lormefen.agiletv.analytics.events.EventPlayerPlaybackType
import com.lormefen.agiletv.analytics.events.KeycloakEvents
import com.lormefen.agiletv.analytics.events.LoadEvents
import com.lormefen.agiletv.analytics.events.NetworkEvents
import com.lormefen.agiletv.analytics.events.PlayerEvents

interface AnalyticsYoubora: AnalyticsErrors, AnalyticsSessionEvents, ChromecastEvents, KeycloakEvents,
    LoadEvents, NetworkEvents, PlayerEvents {

    fun withActivity(activity: Activity)

    /**
     * The ads adapter defaults to null, for callers that play content without ads.
     */
    fun configureWithAdapter(videoAdapter: AnalyticsPlayerAdapter, adsAdapter: AnalyticsAdsAdapter? = null)
    fun configureWithPlayerOptions(
        assetTitle: String?,
        playerUUID: String?,
        playbackType: EventPlayerPlaybackType,
        programTitle: String?,
        url: String?,
    )

}
