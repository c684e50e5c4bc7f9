/*
 * Loads a VOD item on the cast receiver and records its analytics once the parental check has
 * passed. playMediaValidated boxes the plain values in Ref holders, builds the private action and
 * invokes it at once. The request and the analytics setup therefore run synchronously, in that
 * order.
 */
package com.lormefen.agiletv.chromecast.utils

import com.lormefen.agiletv.analytics.events.EventPlayerPlaybackType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.google.android.gms.cast.MediaInfo
import kotlin.jvm.internal.Ref

private class PlayMediaAction(
    private val utils: ChromecastUtils,
    private val mediaInfo: MediaInfo,
    private val bookmark: Ref.LongRef,
    private val analyticVodTitle: Ref.ObjectRef<String>,
    private val item: NavigationRowItem,
    private val url: String,
    private val eventPlayerPlaybackType: Ref.ObjectRef<EventPlayerPlaybackType>,
) : () -> Unit {
    override fun invoke() {
        // The request goes out before the analytics info is set. The bookmark value is passed as
        // the second argument, where the live tune passes 0.
        utils.sendRequest(mediaInfo, bookmark.element)
        // The VOD title is reported in the channelId slot of the analytics info.
        utils.initAnalyticInfo(
            channelId = analyticVodTitle.element,
            title = item.title,
            url = url,
            playbackType = eventPlayerPlaybackType.element
        )
    }
}

/**
 * Runs the VOD load once the parental check has passed, with the values the caller gathered.
 */
internal fun playMediaValidated(
    utils: ChromecastUtils,
    mediaInfo: MediaInfo,
    bookmark: Long,
    analyticVodTitle: String,
    item: NavigationRowItem,
    url: String,
    eventPlayerPlaybackType: EventPlayerPlaybackType,
) = PlayMediaAction(
    utils,
    mediaInfo,
    Ref.LongRef().apply { element = bookmark },
    Ref.ObjectRef<String>().apply { element = analyticVodTitle },
    item,
    url,
    Ref.ObjectRef<EventPlayerPlaybackType>().apply { element = eventPlayerPlaybackType },
).invoke()
