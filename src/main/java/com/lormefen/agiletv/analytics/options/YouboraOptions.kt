/*
 * Fills Youbora's Options through setters that write the app's values under the dotted keys in the
 * private companion. Both setVideoOptions and setSessionOptions write device.uuid, so the last
 * call wins. setContentLanguage changes only the language, and nullable arguments are passed to
 * set as given.
 */
package com.lormefen.agiletv.analytics.options

import com.lormefen.agiletv.analytics.events.EventPlayerPlaybackType
import com.npaw.youbora.lib6.plugin.Options

/**
 * The app's Youbora options: the session values are set when a session starts, the video values
 * for each playback.
 */
class YouboraOptions : Options() {

    /**
     * The playback type is stored by enum name. content.isLive is true only for LIVE and
     * LIVE_PREVIEW, so any other type stores false.
     */
    fun setVideoOptions(
        assetTitle: String?,
        playerUUID: String?,
        playbackType: EventPlayerPlaybackType,
        programTitle: String?,
        url: String?,
    ) {
        set(CONTENT_TITLE, assetTitle)
        set(DEVICE_UUID, playerUUID)
        set(CONTENT_PLAYBACK_TYPE, playbackType.name)
        set(CONTENT_IS_LIVE, playbackType == EventPlayerPlaybackType.LIVE ||
            playbackType == EventPlayerPlaybackType.LIVE_PREVIEW)
        set(PROGRAM, programTitle)
        set(CONTENT_RESOURCE, url)
    }

    fun setSessionOptions(
        appVersion: String?,
        areaId: String?,
        devicePlatform: String,
        networkTransport: String?,
        playerUUID: String?,
        operator: String?,
        productId: String?,
        user: String?,
    ) {
        set(APP_RELEASE_VERSION, appVersion)
        set(AREA_ID, areaId)
        set(DEVICE_PLATFORM, devicePlatform)
        set(NETWORK_CONNECTION_TYPE, networkTransport)
        set(DEVICE_UUID, playerUUID)
        set(OPERATOR, operator)
        set(PRODUCT_ID, productId)
        set(USER_NAME, user)
    }

    /**
     * Updates only content.language and leaves the video and session values in place.
     */
    fun setContentLanguage(language: String) {
        set(CONTENT_LANGUAGE, language)
    }

    /**
     * Private, so callers can only set these keys through the setters above.
     */
    private companion object {
        const val CONTENT_TITLE = "content.title"
        const val CONTENT_PLAYBACK_TYPE = "content.playbackType"
        const val CONTENT_IS_LIVE = "content.isLive"
        const val CONTENT_RESOURCE = "content.resource"
        const val CONTENT_LANGUAGE = "content.language"
        const val PROGRAM = "content.program"
        const val APP_RELEASE_VERSION = "app.releaseVersion"
        const val AREA_ID = "user.areaId"
        const val DEVICE_PLATFORM = "device.platform"
        const val DEVICE_UUID = "device.uuid"
        const val NETWORK_CONNECTION_TYPE = "network.connectionType"
        const val OPERATOR = "user.operator"
        const val PRODUCT_ID = "user.productId"
        const val USER_NAME = "user.name"
    }
}
