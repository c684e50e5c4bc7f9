/*
 * Maps a channel record parsed by Gson into the domain ChannelBO. transform() first parses an
 * embedded device configuration string and picks the entry for the current device kind. It then
 * settles the channel type, with BARKER taking priority, and uses that type to gate every barker
 * field. The private helpers read barkerInfo and return values only when the channel type passed
 * in is BARKER, so transform must compute transformedType before calling them.
 */
package com.lormefen.agiletv.data.models.channel

import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.GsonHolder
import com.lormefen.agiletv.commons.utils.parseObject
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.enums.BarkerActionType
import com.lormefen.agiletv.domain.model.enums.BarkerBackgroundType
import com.lormefen.agiletv.domain.model.enums.BarkerRedirectionType
import com.lormefen.agiletv.domain.model.enums.ChannelType
import com.lormefen.agiletv.domain.model.enums.PlaybackSourcePriority
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.util.LinkedList

/**
 * Fields are private and defaulted, so a record missing keys still deserializes; only transform()
 * exposes their values.
 */
data class ChannelDTO(
    @SerializedName("id")
    private val id: String = String.EMPTY,
    @SerializedName("name")
    private val name: String = String.EMPTY,
    @SerializedName("type")
    private val type: String = String.EMPTY,
    @SerializedName("logo")
    private val logo: String? = null,
    @SerializedName("dial")
    private val dial: Int = 0,
    @SerializedName("dttName")
    private val dttName: String? = null,
    @SerializedName("isDVB")
    private val isDVB: String? = null,
    @SerializedName("hasMetadata")
    private val hasMetadata: String? = null,
    @SerializedName("playback")
    private val playbackUrl: String? = null,
    @SerializedName("castEnabled")
    private val castEnabled: Boolean? = null,
    @SerializedName("drmEnabled")
    private val drmEnabled: Boolean? = null,
    @SerializedName("mirrorEnabled")
    private val mirrorEnabled: Boolean? = null,
    @SerializedName("catchup")
    private val catchup: ChannelCatchupConfig? = null,
    @SerializedName("recording")
    private val recording: ChannelRecordingConfig? = null,
    @SerializedName("timeshift")
    private val timeShift: ChannelTimeShiftConfig? = null,
    @SerializedName("profile")
    private val profile: ChannelProfileConfig? = null,
    @SerializedName("barkerInfo")
    private val barkerInfo: ChannelBarkerInfo? = null,
    @SerializedName("metadataId")
    private val metadataId: String? = null,
    @SerializedName("mediasetConfiguration")
    private val msConfiguration: String? = null,
    @SerializedName("configuration")
    private val alternativeConfiguration: ChannelAlternativeConfig? = null
) {
    fun transform(): ChannelBO {
        // The mediasetConfiguration key holds JSON as a string, so it is parsed in a second step;
        // an absent string leaves both device configurations null.
        val msChannelConfigurations: MediasetChannelConfigurations? = msConfiguration
            ?.let { it.parseObject(MediasetChannelConfigurations::class.java) }

        // Both device entries are read up front; the type check and the barker fallbacks below
        // each pick the one matching the running device.
        val tvConfiguration: MediasetChannelConfiguration? =
            msChannelConfigurations?.getDeviceConfiguration("AndroidTV_Antenna")
        val mbConfiguration: MediasetChannelConfiguration? =
            msChannelConfigurations?.getDeviceConfiguration("Android")

        // A deeplink in the config for the current device kind forces BARKER whatever the raw type
        // says. On a non-TV device only the "Android" entry counts, so a deeplink found only under
        // "AndroidTV_Antenna" falls through to ChannelType.ofType.
        val transformedType: ChannelType =
            if ((mbConfiguration?.deeplink != null && !isAndroidTVDevice()) ||
                (tvConfiguration?.deeplink != null && isAndroidTVDevice())
            )
                ChannelType.BARKER
            else
                ChannelType.ofType(type)

        // Malformed network lists are ignored
        val multicastNetworkConfigs: List<MulticastPlaybackNetworkDTO>? = alternativeConfiguration
            ?.properties?.playbackMulticastNetworks
            ?.let {
                // playbackMulticastNetworks is a JSON string nested in the configuration; any
                // parse exception yields null, which later becomes an empty list rather than
                // failing the whole channel.
                try {
                    GsonHolder.gson.fromJson<List<MulticastPlaybackNetworkDTO>>(it, object : TypeToken<List<MulticastPlaybackNetworkDTO>>() {}.type)
                } catch (e: Exception) {
                    null
                }
            }

        // Each barker value prefers barkerInfo and falls back to the device configuration via the
        // elvis operator. Only the helper results are gated on BARKER; the fallbacks are not.
        return ChannelBO(
            pid = id,
            title = name,
            coverImageURL = logo ?: String.EMPTY,
            number = dial,
            barkerBackgroundTv = getBarkerBackgroundUrl(transformedType, BarkerBackgroundType.IMAGE) ?: tvConfiguration?.backgroundImageUrl,
            barkerPackageTv = getBarkerPackage(transformedType) ?: tvConfiguration?.deeplink,
            barkerBackgroundMobile = getBarkerBackgroundUrl(transformedType, BarkerBackgroundType.IMAGE) ?: mbConfiguration?.backgroundImageUrl,
            barkerPackageMobile = getBarkerPackage(transformedType) ?: mbConfiguration?.deeplink,
            barkerBackgroundVideo = getBarkerBackgroundUrl(transformedType, BarkerBackgroundType.VIDEO),
            barkerChannelPidRedirection = getBarkerInfoActionRedirection(transformedType, BarkerRedirectionType.CHANNEL)?.channelPid,
            barkerSectionRedirection = getBarkerInfoActionRedirection(transformedType, BarkerRedirectionType.SCREEN)?.sectionRedirection,
            barkerSubsectionRedirection = getBarkerInfoActionRedirection(transformedType, BarkerRedirectionType.SCREEN)?.subsectionRedirection,
            barkerRowRedirection = getBarkerInfoActionRedirection(transformedType, BarkerRedirectionType.SCREEN)?.rowRedirection,
            isFavorite = profile?.isFavorite ?: false,
            isLocked = profile?.isLocked ?: false,
            requireScan = isDVB != null && hasMetadata == null,
            dttName = dttName,
            requireDrm = drmEnabled ?: false,
            hasCatchup = catchup?.enabled ?: false,
            channelType = transformedType,
            playbackUrl = playbackUrl,
            multicastPlaybackNetworks = multicastNetworkConfigs?.map { it.transform() } ?: emptyList(),
            widevinePlaybackUrl = alternativeConfiguration?.properties?.widevinePlaybackUrl,
            playbackSourcePriority = alternativeConfiguration
                ?.properties?.playbackSourcePriority
                ?.split(String.COMMA)
                ?.mapNotNull { value -> PlaybackSourcePriority.ofPriority(value.trim()) }
                ?.distinct()
                ?.let { LinkedList(it) }
                ?: LinkedList(),
            beginOffset = catchup?.beginOffset,
            endOffset = catchup?.endOffset,
            castEnabled = castEnabled ?: false,
            mirrorEnabled = mirrorEnabled ?: false,
            recordingEnabled = recording?.enabled ?: false,
            recordingEnabledSoon = recording?.enabledSoon ?: false,
            hasMobileLicense = true,
            premiumPidRedirection = getBarkerInfoActionRedirection(transformedType, BarkerRedirectionType.SCREEN)?.premiumPid,
            metadataId = metadataId,
            hasMetadata = hasMetadata != null,
            timeShiftCapabilities = timeShift?.transform().orEmpty()
        )
    }

    // Yields the redirection only when all three conditions hold: the action type is REDIRECTION,
    // the channel is BARKER and the redirection type equals the one asked for. transform calls it
    // with SCREEN four times, once per field it reads, and with CHANNEL once.
    private fun getBarkerInfoActionRedirection(
        type: ChannelType,
        redirectionType: BarkerRedirectionType
    ): ChannelBarkerInfoActionRedirection? = barkerInfo
        ?.action
        ?.let { action ->
            when (BarkerActionType.Companion.valueOf(action.type)) {
                // The BARKER check and the redirection-type match are folded into one boolean, so
                // a mismatch on either gives null.
                BarkerActionType.REDIRECTION -> when (type == ChannelType.BARKER && BarkerRedirectionType.Companion.valueOf(action.redirection?.type) == redirectionType) {
                    true -> action.redirection
                    false -> null
                }

                else -> null
            }
        }

    // The deeplink is returned only for a DEEPLINK action on a BARKER channel; otherwise the
    // caller falls back to the device configuration's deeplink.
    private fun getBarkerPackage(type: ChannelType): String? = barkerInfo
        ?.action
        ?.let { action ->
            when (BarkerActionType.Companion.valueOf(action.type)) {
                BarkerActionType.DEEPLINK -> when (type == ChannelType.BARKER) {
                    true -> action.deeplink
                    false -> null
                }

                else -> null
            }
        }

    // Scans the background list for entries of the requested type; it is used with IMAGE for the
    // TV and mobile backgrounds and with VIDEO for the video background.
    private fun getBarkerBackgroundUrl(
        type: ChannelType,
        backgroundType: BarkerBackgroundType
    ): String? = when (type == ChannelType.BARKER) {
        true -> barkerInfo
            ?.background
            ?.let { background ->
                var url: String? = null
                // No break: every match overwrites url, so the last matching entry wins. For
                // example, with items [IMAGE a, VIDEO v, IMAGE b] and IMAGE requested, the result
                // is b.
                background.forEach { item -> if (BarkerBackgroundType.valueOf(item.type) == backgroundType) url = item.url }
                // Stays null when the list has no entry of the requested type, including when the
                // list is empty.
                url
            }
        // Non-barker channels never take a background from barkerInfo. In transform the image
        // fields can still come from the device configuration.
        false -> null
    }

}
