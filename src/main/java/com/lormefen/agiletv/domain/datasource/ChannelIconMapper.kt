package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.addChannelIcon

/**
 * Map for adding the channel icon to a NavigationRowItem
 */
internal object ChannelIconMapper : (NavigationRowItem) -> NavigationRowItem {
    /**
     * Wraps addChannelIcon so it can be passed where an item mapping function is expected.
     */
    override fun invoke(channel: NavigationRowItem) = addChannelIcon(channel)
}
