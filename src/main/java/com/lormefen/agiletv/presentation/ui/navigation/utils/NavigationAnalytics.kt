/*
 * Reports clicks on navigation rows to the analytics service. Each method first maps the
 * NavigationType of the screen to an AnalyticsEventType with a when expression. Any navigation
 * type without a mapping sends nothing. Otherwise it builds a map of dimensions keyed by
 * EventAnalyticsType names and passes it to onEventPress. The analytics instance is shared by all
 * methods and fetched from Koin the first time an event is actually sent.
 */
package com.lormefen.agiletv.presentation.ui.navigation.utils

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.analytics.events.EventAnalyticsType
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import org.koin.core.context.GlobalContext

class NavigationAnalytics : NavigationAnalyticsInterface {

    /**
     * Lazy, so Koin is queried only on first use and the same instance is reused afterwards. Koin
     * must be started with an AnalyticsYoubora definition before the first mapped click is
     * reported.
     */
    private val analytics: AnalyticsYoubora? by lazy { GlobalContext.get().get<AnalyticsYoubora>() }

    override fun analyticsClickApplication(
        navType: NavigationType,
        item: NavigationRowItem,
        contentTitle: String?
    ) {
        // HOME, APPS_AND_GAMES, MY_TV and KIDS send an event; any other type, such as PVR, is
        // ignored.
        val eventAnalyticsType = when (navType) {
            NavigationType.HOME -> {
                AnalyticsEventType.HOME_EXTERNAL_APP
            }
            NavigationType.APPS_AND_GAMES -> {
                AnalyticsEventType.APPS_AND_GAMES_OPEN_APP
            }
            NavigationType.MY_TV -> {
                AnalyticsEventType.MY_TV_CONTENT
            }
            NavigationType.KIDS -> {
                AnalyticsEventType.KIDS_CONTENT
            }
            else -> {
                null
            }
        }

        if (eventAnalyticsType != null) {
            // A null contentTitle is sent as an empty string, so the CONTENT key is always
            // present.
            analytics?.onEventPress(
                eventType = eventAnalyticsType,
                dimensions = mapOf(
                    EventAnalyticsType.TITLE.name to item.title,
                    EventAnalyticsType.IDENTIFIER.name to item.pid,
                    EventAnalyticsType.CONTENT.name to (contentTitle ?: String.EMPTY)
                )
            )
        }
    }

    override fun analyticsClickContent(
        navType: NavigationType,
        item: NavigationRowItem,
        contentTitle: String?
    ) {
        // Unlike application clicks, PVR counts here and APPS_AND_GAMES does not. A SERVICE
        // dimension from the item's content type tag is also added.
        val eventAnalyticsType = when (navType) {
            NavigationType.HOME -> {
                AnalyticsEventType.HOME_EDITORIAL
            }
            NavigationType.PVR -> {
                AnalyticsEventType.MY_TV_RECORDINGS
            }
            NavigationType.MY_TV -> {
                AnalyticsEventType.MY_TV_CONTENT
            }
            NavigationType.KIDS -> {
                AnalyticsEventType.KIDS_CONTENT
            }
            else -> {
                null
            }
        }

        if (eventAnalyticsType != null) {
            analytics?.onEventPress(
                eventType = eventAnalyticsType,
                dimensions = mapOf(
                    EventAnalyticsType.TITLE.name to item.title,
                    EventAnalyticsType.IDENTIFIER.name to item.pid,
                    EventAnalyticsType.SERVICE.name to item.contentType.tag,
                    EventAnalyticsType.CONTENT.name to (contentTitle ?: String.EMPTY)
                )
            )
        }
    }

    override fun analyticsClickContentMore(
        navType: NavigationType,
        item: NavigationRowItem,
        previousMiniInfo: NavigationMiniInfo?,
        contentTitle: String?
    ) {
        // Each mapped type yields both an event and a fixed section name; null to null marks an
        // unmapped type. For example, KIDS sends KIDS_MORE with SECTION "KIDS".
        val (eventAnalyticsType, section) = when (navType) {
            NavigationType.HOME -> {
                AnalyticsEventType.HOME_EDITORIAL_MORE to "HOME"
            }
            NavigationType.MY_TV -> {
                AnalyticsEventType.MY_TV_CONTENT to "MY_TV"
            }
            NavigationType.KIDS -> {
                AnalyticsEventType.KIDS_MORE to "KIDS"
            }
            else -> {
                null to null
            }
        }

        if (eventAnalyticsType != null && section != null) {
            // TITLE comes from the type tag of previousMiniInfo, not from the clicked item, and is
            // empty when either is null.
            analytics?.onEventPress(
                eventType = eventAnalyticsType,
                dimensions = mapOf(
                    EventAnalyticsType.TITLE.name to (previousMiniInfo?.getType()?.tag ?: String.EMPTY),
                    EventAnalyticsType.SECTION.name to section,
                    EventAnalyticsType.CONTENT.name to (contentTitle ?: String.EMPTY)
                )
            )
        }
    }

    override fun analyticsClickLive(
        navType: NavigationType,
        item: NavigationRowItem,
        liveChannelPid: String,
        contentTitle: String?
    ) {
        // Only the home screen reports live clicks.
        val eventAnalyticsType = when (navType) {
            NavigationType.HOME -> {
                AnalyticsEventType.HOME_LIVE
            }
            else -> {
                null
            }
        }
        if (eventAnalyticsType != null) {
            // IDENTIFIER is the live channel pid passed in, not item.pid.
            analytics?.onEventPress(
                eventType = eventAnalyticsType,
                dimensions = mapOf(
                    EventAnalyticsType.TITLE.name to item.title,
                    EventAnalyticsType.IDENTIFIER.name to liveChannelPid,
                    EventAnalyticsType.CONTENT.name to (contentTitle ?: String.EMPTY)
                )
            )
        }
    }

    override fun analyticsClickYoutube(
        navType: NavigationType,
        item: NavigationRowItem,
        contentTitle: String?
    ) {
        // Same mapping as application clicks except that HOME sends HOME_YOUTUBE. SERVICE is added
        // as for content clicks.
        val eventAnalyticsType = when (navType) {
            NavigationType.HOME -> {
                AnalyticsEventType.HOME_YOUTUBE
            }
            NavigationType.APPS_AND_GAMES -> {
                AnalyticsEventType.APPS_AND_GAMES_OPEN_APP
            }
            NavigationType.MY_TV -> {
                AnalyticsEventType.MY_TV_CONTENT
            }
            NavigationType.KIDS -> {
                AnalyticsEventType.KIDS_CONTENT
            }
            else -> {
                null
            }
        }

        if (eventAnalyticsType != null) {
            analytics?.onEventPress(
                eventType = eventAnalyticsType,
                dimensions = mapOf(
                    EventAnalyticsType.TITLE.name to item.title,
                    EventAnalyticsType.SERVICE.name to item.contentType.tag,
                    EventAnalyticsType.IDENTIFIER.name to item.pid,
                    EventAnalyticsType.CONTENT.name to (contentTitle ?: String.EMPTY)
                )
            )
        }
    }
}
