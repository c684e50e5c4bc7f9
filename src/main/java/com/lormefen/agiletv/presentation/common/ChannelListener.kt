/*
 * Callbacks receiving the channel item for favorite and lock actions.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem

interface ChannelListener {
    fun onFavorite(channel: ChannelItem)

    fun onLock(channel: ChannelItem)
}
