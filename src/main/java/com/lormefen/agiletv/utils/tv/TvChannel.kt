/*
 * Adapts a broadcast channel record to the ChannelsWrapper contract. It always reports itself as a
 * DTT channel that gets its guide and playback from the antenna. Identity comes from the numeric
 * id, and display comes from name, number and logoUri. Trick play, offsets and stream URLs are all
 * fixed as unavailable. Because it is a data class, equality covers every constructor field,
 * including the mutable number.
 */
package com.lormefen.agiletv.utils.tv

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.enums.ChannelType
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.lormefen.agiletv.domain.model.enums.PlaybackSourcePriority
import com.lormefen.agiletv.domain.model.enums.ProgramGuideSource
import java.io.Serializable
import java.util.LinkedList

data class TvChannel(

    private val id: Long,

    val name: String,

    var number: String,

    val inputId: String,

    private val originalNetworkId: String,

    private val transportStreamId: String,

    private val serviceId: String,

    val serviceType: TvChannelType,

    private val locked: Boolean,

    private val browsable: Boolean,

    private val searchable: Boolean,

    private val logoUri: String,

    private val providerData: String,

    private val resolution: String?

) : ChannelsWrapper, Serializable {

    /**
     * The id is rendered in decimal, so 42L becomes "42"; the result is never empty.
     */
    override fun pid(): String {
        return id.toString()
    }

    override fun title(): String {
        // The title is always empty, while dttName and name both return the same name field.
        return String.EMPTY
    }

    override fun dttName(): String {
        return name
    }

    override fun name(): String {
        return name
    }

    override fun number(): String {
        return number
    }

    override fun logo(): String {
        return logoUri
    }

    override fun locked(): Boolean {
        return locked
    }

    override fun metadataId(): String? {
        return null
    }

    override fun isBarkerChannel(): Boolean {
        return false
    }

    override fun channelType(): ChannelType {
        return ChannelType.DTT
    }

    override fun getProgramGuideSource(): ProgramGuideSource {
        // In this class isBarkerChannel is false, pid is never empty and channelType is DTT. So
        // this branch always yields ANTENNA unless those overrides change.
        return if (isBarkerChannel() || pid().isEmpty() || channelType() != ChannelType.DTT) {
            ProgramGuideSource.UNKNOWN
        } else {
            ProgramGuideSource.ANTENNA
        }
    }

    /**
     * A fresh one-element list is built on each call, so a caller mutating it affects no other
     * caller.
     */
    override fun playbackSourcePriority(): LinkedList<PlaybackSourcePriority> {
        val sources = LinkedList<PlaybackSourcePriority>()
        sources.add(PlaybackSourcePriority.ANTENNA)
        return sources
    }

    override fun canPlayPause(): Boolean {
        return false
    }

    override fun canStartOver(): Boolean {
        return false
    }

    override fun canRewind(): Boolean {
        return false
    }

    override fun canFastForward(): Boolean {
        return false
    }

    override fun beginOffset(): Int? {
        return null
    }

    override fun endOffset(): Int? {
        return null
    }

    override fun premiumPidRedirection(): String? {
        return null
    }

    /**
     * Every URL getter returns null, leaving the antenna as the only playback source this channel
     * offers.
     */
    override fun widevinePlaybackUrl(): String? {
        return null
    }

    override fun multicastPlaybackUrl(multicastNetwork: String): String? {
        return null
    }

    override fun playbackUrl(drmScheme: DrmScheme): String? {
        return null
    }

    /**
     * Any non-empty inputId marks the channel as coming from an external TV input.
     */
    override fun isExternalTIF(): Boolean {
        return inputId != ""
    }

}
