/*
 * Channel icon, id and name; icon and id can be read outside but not reassigned there.
 */
package com.lormefen.agiletv.data.models.dto

class AgileChannelDTO {
    var channelIcon: String? = null
        private set
    var channelId: String? = null
        private set
    private var channelName: String? = null
}
