/*
 * Handles a navigation item that is a LiveBO. It strips the channel prefix from its pid, loads
 * channels for that id and marks playback as live. ZapperChannelsCallback then fills the zapper
 * and sets the current channel. Null items and other item types are ignored.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.removePidPrefix
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel

internal class LiveChannelNavigationObserver(
        private val model: PlayerViewModel, private val fragment: PlayerFragment) : (NavigationRowItem?) -> Unit {
    override fun invoke(liveChannelNavigation: NavigationRowItem?) {
        if (liveChannelNavigation != null && liveChannelNavigation is LiveBO) {
            val liveChannelPid = liveChannelNavigation.liveChannelPid()
            val formatted = liveChannelPid.removePidPrefix(ContentType.CHANNEL)
            model.loadChannels(formatted, ZapperChannelsCallback(fragment, model))
            model.setIsLiveVideo(true)
        }
    }

}
