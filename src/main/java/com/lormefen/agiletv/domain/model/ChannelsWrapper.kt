/*
 * Declares what a channel must provide beyond ProgramGuideChannel: playback URLs by DRM scheme or
 * multicast network, begin and end offsets, an ordered queue of playback sources, the guide
 * source, and its type.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.commons.model.ProgramGuideChannel
import com.lormefen.agiletv.domain.model.enums.ChannelType
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.lormefen.agiletv.domain.model.enums.PlaybackSourcePriority
import com.lormefen.agiletv.domain.model.enums.ProgramGuideSource
import java.util.Queue

interface ChannelsWrapper : ProgramGuideChannel {

    fun channelType(): ChannelType

    fun widevinePlaybackUrl(): String?

    fun metadataId(): String?

    fun multicastPlaybackUrl(multicastNetwork: String): String?

    fun beginOffset(): Int?

    fun endOffset(): Int?

    fun playbackSourcePriority(): Queue<PlaybackSourcePriority>

    fun dttName(): String?

    fun playbackUrl(drmScheme: DrmScheme): String?

    fun title(): String

    /**
     * Can return null, so callers must handle a channel that has no guide source.
     */
    fun getProgramGuideSource(): ProgramGuideSource?

    fun isExternalTIF(): Boolean
}
