/*
 * Completion of a channel load. It first refreshes the zapper with the view model's full channel
 * list, then sets the returned channel, possibly null, as current.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel

internal class ZapperChannelsCallback(private val fragment: PlayerFragment, private val model: PlayerViewModel) :
        (ChannelsWrapper?) -> Unit {
    override fun invoke(channelsWrapper: ChannelsWrapper?) {
        fragment.zapperAdapter?.addDataSet(model.channels)
        model.setCurrentChannel(channelsWrapper)
    }
}
