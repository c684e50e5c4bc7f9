/*
 * Groups a channel id with its schedule items and an item count.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

data class BraveheartChannelWithSchedulesBO(
    val channelId: String,
    val schedules: List<NavigationRowItem>,
    val itemCount: Int
)
