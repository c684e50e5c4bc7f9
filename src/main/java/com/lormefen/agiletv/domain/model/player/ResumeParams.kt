/*
 * Groups the playback state for resuming (channel, position, chosen tracks and flags) into one
 * immutable data value, with three fields private and so reachable only through equals, copy and
 * toString.
 */
package com.lormefen.agiletv.domain.model.player

import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.SchedulesWrapper

data class ResumeParams(
    val currentChannelUnlocked: Boolean,
    val position: Long?,
    val channel: ChannelsWrapper?,
    private val program: SchedulesWrapper?,
    val audioTrack: Track?,
    val subtitleTrack: Track?,
    private val resumeAd: Boolean,
    private val lastProfileId: String?
)
