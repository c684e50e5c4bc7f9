/*
 * Holds one TV channel's catalogue data as an immutable value and answers the accessor overrides
 * of its parent types from it. Those accessors pick TV or mobile barker assets by device, turn the
 * trick-play map into booleans and choose a program guide source. Parcelable is written by hand:
 * writeToParcel writes every constructor field in declaration order and the Parcel constructor
 * reads them back in exactly that order, so both must change together. Nullable objects and
 * numbers go out as a 0/1 presence flag followed by the value. toLiveBO derives a smaller LiveBO
 * from the title, logo and pid.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ChannelType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.lormefen.agiletv.domain.model.enums.PlaybackSourcePriority
import com.lormefen.agiletv.domain.model.enums.ProgramGuideSource
import com.lormefen.agiletv.domain.model.enums.ProviderType
import com.lormefen.agiletv.domain.model.enums.TrickPlayAction
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import java.util.LinkedList
import java.util.Queue

/**
 * With the default timeShiftCapabilities all four trick-play actions are allowed, while a supplied
 * map that lacks a key makes the matching can* method return false.
 */
data class ChannelBO(
    override val pid: String = String.EMPTY,
    override val title: String = String.EMPTY,
    override val coverImageURL: String = String.EMPTY,
    private val number: Int = 0,
    val mediaId: String = String.EMPTY,
    private val barkerPackageTv: String? = null,
    private val barkerBackgroundTv: String? = null,
    private val barkerPackageMobile: String? = null,
    private val barkerBackgroundMobile: String? = null,
    private val barkerBackgroundVideo: String? = null,
    private val barkerChannelPidRedirection: String? = null,
    private val barkerSectionRedirection: String? = null,
    private val barkerSubsectionRedirection: String? = null,
    private val barkerRowRedirection: String? = null,
    val isFavorite: Boolean = false,
    val isLocked: Boolean = false,
    private val requireScan: Boolean = false,
    private val dttName: String? = null,
    private val providerType: ProviderType = ProviderType.STANDARD,
    private val requireDrm: Boolean = false,
    val hasCatchup: Boolean = false,
    private val channelType: ChannelType? = null,
    private val playbackUrl: String? = null,
    val multicastPlaybackNetworks: List<MulticastPlaybackNetworkBO>? = emptyList(),
    private val widevinePlaybackUrl: String? = null,
    private val playbackSourcePriority: Queue<PlaybackSourcePriority> = LinkedList(),
    val beginOffset: Int? = null,
    val endOffset: Int? = null,
    private val castEnabled: Boolean = false,
    private val mirrorEnabled: Boolean = false,
    private val recordingEnabled: Boolean = false,
    val recordingEnabledSoon: Boolean = false,
    val hasMobileLicense: Boolean = false,
    private val premiumPidRedirection: String? = null,
    val metadataId: String? = null,
    val hasMetadata: Boolean = false,
    private val timeShiftCapabilities: Map<TrickPlayAction, Boolean> = mapOf(
        TrickPlayAction.PAUSE to true,
        TrickPlayAction.FORWARD to true,
        TrickPlayAction.REWIND to true,
        TrickPlayAction.START_OVER to true
    )
) : NavigationRowItem(), ChannelsWrapper, Parcelable {

    // Reads the fields in the same order as writeToParcel writes them
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        ProviderType.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.takeIf { it.readInt() != 0 }?.let {
            // The presence flag is consumed inside takeIf, so the enum name is read only when the
            // writer emitted a 1 before it.
            return@let ChannelType.valueOf(parcel.readString()!!)
        },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            // A 0 flag yields a null list, while a 1 flag is followed by a count, so an empty list
            // comes back as empty rather than null.
            val result: MutableList<MulticastPlaybackNetworkBO> = mutableListOf()
            // The range bound is evaluated once, so this readInt consumes only the element count
            // written by writeToParcel.
            for (i in 0 until parcel.readInt()) {
                result.add(MulticastPlaybackNetworkBO.CREATOR.createFromParcel(parcel))
            }
            return@let result
        },
        parcel.readString(),
        parcel.readValue(
            ChannelBO::class.java.getClassLoader()
        ) as Queue<PlaybackSourcePriority>,
        parcel.readInt().takeIf { it != 0 }?.let {
            // Because the flag is separate from the value, an offset of 0 still round-trips as 0
            // and not as null.
            return@let parcel.readInt()
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            return@let parcel.readInt()
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        mutableMapOf<TrickPlayAction, Boolean>().apply {
            // Entries are rebuilt from a count followed by name/flag pairs, and each name must
            // match a TrickPlayAction constant or valueOf throws IllegalArgumentException.
            val size = parcel.readInt()
            repeat(size) {
                put(
                    key = TrickPlayAction.valueOf(
                        parcel.readString()!!
                    ),
                    value = parcel.readInt() != 0
                )
            }
        }
    )

    override val contentType: ContentType =
        ContentType.CHANNEL

    // The device check runs on every call rather than being cached in the object.
    override fun barkerBackground(): String? = if (isAndroidTVDevice()) {
        barkerBackgroundTv
    } else {
        barkerBackgroundMobile
    }

    override fun barkerPackage(): String? = if (isAndroidTVDevice()) {
        barkerPackageTv
    } else {
        barkerPackageMobile
    }

    override fun beginOffset(): Int? = beginOffset

    override fun canBeRecorded(): Boolean = recordingEnabled

    // A key absent from the map counts as not allowed, for example a map holding only PAUSE makes
    // this return false.
    override fun canFastForward(): Boolean = timeShiftCapabilities[TrickPlayAction.FORWARD] ?: false

    override fun canPlayPause(): Boolean = timeShiftCapabilities[TrickPlayAction.PAUSE] ?: false

    override fun canRewind(): Boolean = timeShiftCapabilities[TrickPlayAction.REWIND] ?: false

    override fun canStartOver(): Boolean = timeShiftCapabilities[TrickPlayAction.START_OVER] ?: false

    override fun channelPidRedirection(): String? = barkerChannelPidRedirection

    // A null stored type is reported as UNKNOWN, so callers never receive null here.
    override fun channelType(): ChannelType = channelType ?: ChannelType.UNKNOWN

    override fun describeContents(): Int = 0

    override fun dttName(): String? = dttName

    override fun endOffset(): Int? = endOffset

    // The backend guide is used when the pid is non-empty and the channel is either not DTT or has
    // metadata. A DTT channel with hasMetadata false gets ANTENNA, and an empty pid gets ANTENNA
    // whatever the type.
    override fun getProgramGuideSource(): ProgramGuideSource = if (
        pid.isNotEmpty() && (channelType != ChannelType.DTT || hasMetadata)
    ) {
        ProgramGuideSource.BACKEND
    } else {
        ProgramGuideSource.ANTENNA
    }

    override fun hasCatchup(): Boolean = hasCatchup

    override fun isBarkerChannel(): Boolean = channelType == ChannelType.BARKER

    override fun isExternalTIF(): Boolean = false

    override fun isFavoriteChannel(): Boolean = isFavorite

    override fun isLiveContent(): Boolean = true

    fun isPremium(): Boolean = providerType == ProviderType.PREMIUM

    override fun liveChannelPid(): String = pid

    override fun locked(): Boolean = isLocked

    override fun logo(): String = coverImageURL

    override fun metadataId(): String? = metadataId

    // Returns the address of the first network whose name matches, or null when the list is null
    // or nothing matches.
    override fun multicastPlaybackUrl(multicastNetwork: String): String? = multicastPlaybackNetworks
        ?.find {
            it.multicastNetwork == multicastNetwork
        }
        ?.multicastAddress

    override fun name(): String = title

    // The stored Int is rendered as text, so the default 0 gives "0".
    override fun number(): String = number.toString()

    override fun pid(): String = pid

    override fun playbackSourcePriority(): Queue<PlaybackSourcePriority> = playbackSourcePriority

    // Only WIDEVINE maps to a URL, and every other scheme yields null.
    override fun playbackUrl(drmScheme: DrmScheme): String? = when (drmScheme) {
        DrmScheme.WIDEVINE ->
            widevinePlaybackUrl

        else -> null
    }

    override fun premiumPidRedirection(): String? = premiumPidRedirection

    override fun rowRedirection(): String? = barkerRowRedirection

    override fun sectionRedirection(): String? = barkerSectionRedirection

    override fun subsectionRedirection(): String? = barkerSubsectionRedirection

    override fun title(): String = title

    override fun widevinePlaybackUrl(): String? = widevinePlaybackUrl

    @Suppress("LongMethod", "CyclomaticComplexMethod", "ComplexMethod")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pid)
        parcel.writeString(title)
        parcel.writeString(coverImageURL)
        parcel.writeInt(number)
        parcel.writeString(mediaId)
        parcel.writeString(barkerPackageTv)
        parcel.writeString(barkerBackgroundTv)
        parcel.writeString(barkerPackageMobile)
        parcel.writeString(barkerBackgroundMobile)
        parcel.writeString(barkerBackgroundVideo)
        parcel.writeString(barkerChannelPidRedirection)
        parcel.writeString(barkerSectionRedirection)
        parcel.writeString(barkerSubsectionRedirection)
        parcel.writeString(barkerRowRedirection)
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(if (isLocked) 1 else 0)
        parcel.writeInt(if (requireScan) 1 else 0)
        parcel.writeString(dttName)
        // The enum is stored by constant name, and the reader rebuilds it with valueOf, so both
        // sides must agree on the names.
        parcel.writeString(providerType.name)
        parcel.writeInt(if (requireDrm) 1 else 0)
        parcel.writeInt(if (hasCatchup) 1 else 0)
        // writeInt returns Unit, which is non-null, so the elvis branch runs only when channelType
        // is non-null and each case writes its flag exactly once.
        parcel.takeIf { channelType == null }?.let {
            return@let parcel.writeInt(0)
        } ?: channelType?.let { nonNull ->
            parcel.writeInt(1)
            return@let parcel.writeString(nonNull.name)
        }
        parcel.writeString(playbackUrl)
        // Same flag pattern as channelType, but the non-null branch writes the list size and then
        // each element through its own writeToParcel.
        parcel.takeIf { multicastPlaybackNetworks == null }?.let {
            return@let parcel.writeInt(0)
        } ?: multicastPlaybackNetworks?.let { nonNull ->
            parcel.writeInt(1)
            parcel.writeInt(nonNull.size)
            for (bo in nonNull) {
                bo.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(widevinePlaybackUrl)
        // writeValue records the value's type, and the constructor restores it with readValue
        // using this class's loader and then casts it back to Queue.
        parcel.writeValue(playbackSourcePriority)
        // beginOffset and endOffset use the same flag-then-value layout that the constructor
        // expects.
        parcel.takeIf { beginOffset == null }?.let {
            return@let parcel.writeInt(0)
        } ?: beginOffset?.let { nonNull ->
            parcel.writeInt(1)
            return@let parcel.writeInt(nonNull)
        }
        parcel.takeIf { endOffset == null }?.let {
            return@let parcel.writeInt(0)
        } ?: endOffset?.let { nonNull ->
            parcel.writeInt(1)
            return@let parcel.writeInt(nonNull)
        }
        parcel.writeInt(if (castEnabled) 1 else 0)
        parcel.writeInt(if (mirrorEnabled) 1 else 0)
        parcel.writeInt(if (recordingEnabled) 1 else 0)
        parcel.writeInt(if (recordingEnabledSoon) 1 else 0)
        parcel.writeInt(if (hasMobileLicense) 1 else 0)
        parcel.writeString(premiumPidRedirection)
        parcel.writeString(metadataId)
        parcel.writeInt(if (hasMetadata) 1 else 0)
        // The count must come before the pairs because the reader uses it as its repeat count.
        parcel.writeInt(timeShiftCapabilities.size)
        timeShiftCapabilities.forEach { (key, value) ->
            parcel.writeString(key.name)
            parcel.writeInt(if (value) 1 else 0)
        }
    }

    @Suppress("MaxLineLength")
    companion object CREATOR : Parcelable.Creator<ChannelBO> {
        /**
         * Delegates to the Parcel constructor, which performs all the field reads.
         */
        override fun createFromParcel(parcel: Parcel): ChannelBO = ChannelBO(parcel)

        /**
         * Returns an array of nulls for the platform to fill.
         */
        override fun newArray(size: Int): Array<ChannelBO?> = arrayOfNulls(size)
    }

    // Only title, logo and pid are carried over, and offlineMode is taken from the caller.
    fun toLiveBO(offlineMode: Boolean) = LiveBO(title = title, channelLogoUrl = coverImageURL, liveChannelPid = pid, offlineMode = offlineMode)
}
