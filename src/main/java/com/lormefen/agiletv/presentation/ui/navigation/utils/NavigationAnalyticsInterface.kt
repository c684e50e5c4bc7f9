/*
 * Contract for reporting clicks on navigation rows. Each method receives the screen's
 * NavigationType, the clicked NavigationRowItem and an optional content title, and callers depend
 * on this interface instead of the analytics implementation.
 */
package com.lormefen.agiletv.presentation.ui.navigation.utils

import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

interface NavigationAnalyticsInterface {
    fun analyticsClickApplication(navType: NavigationType, item: NavigationRowItem, contentTitle: String?)
    fun analyticsClickContent(navType: NavigationType, item: NavigationRowItem, contentTitle: String?)
    /**
     * previousMiniInfo is nullable, so implementations must cope with its absence.
     */
    fun analyticsClickContentMore(navType: NavigationType, item: NavigationRowItem, previousMiniInfo: NavigationMiniInfo?, contentTitle: String?)
    fun analyticsClickLive(navType: NavigationType, item: NavigationRowItem, liveChannelPid: String, contentTitle: String?)
    fun analyticsClickYoutube(navType: NavigationType, item: NavigationRowItem, contentTitle: String?)
}
