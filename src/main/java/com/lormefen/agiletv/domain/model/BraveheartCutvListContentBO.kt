/*
 * Wraps a list of channels with schedules, empty by default.
 */
package com.lormefen.agiletv.domain.model

data class BraveheartCutvListContentBO(
    val contentList: List<BraveheartChannelWithSchedulesBO> = emptyList()
)
