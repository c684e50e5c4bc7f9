/*
 * Runs after the delay set by ChannelWrapperObserver. It adds the pid of the channel then current
 * to the top channels, but only when that channel is a ChannelBO that is not a barker channel.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ChannelBO

internal class ChannelsPositionRunnable(private val fragment: PlayerFragment): Runnable {

    override fun run() {
        // Drops any other queued copy of itself, so one elapsed delay yields at most one record.
        fragment.handler.removeCallbacks(this)
        val currentChannel = fragment.mViewModel.currentChannel.value
        if (currentChannel != null && currentChannel is ChannelBO && !currentChannel.isBarkerChannel()) {
            PreferencesHelper.addTopChannel(currentChannel.pid)
        }
    }

}
