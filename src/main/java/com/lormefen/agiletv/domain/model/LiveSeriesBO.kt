/*
 * Models a live series or live program as a parcelable navigation row item whose flags and images
 * come from constructor defaults or supplied values. Its channel pids act as extra tags and feed
 * the recording check, which reads the stored channel list from PreferencesHelper on every call.
 * toMiniInfo projects the private display fields into a NavigationMiniInfo.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LiveContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.TaggeableNavigationRowItem
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import kotlinx.parcelize.Parcelize

@Parcelize
data class LiveSeriesBO(
    override val pid: String = "",
    override val title: String = "",
    override val coverImageURL: String = "",
    private val channelLogoUrl: String = "",
    private val bannerImageURL: String = "",
    private val genre: String = "",
    private val parentalLevel: String? = "",
    private val description: String = "",
    private val isRecommended: Boolean = false,
    private val isFavorite: Boolean = false,
    private val isRated: Boolean = false,
    private val isLike: Boolean = false,
    private val seasonsNumber: Int? = 0,
    val relations: ContentRelations? = null,
    val liveChannelPids: List<String>? = null,
    val liveContentType: LiveContentType = LiveContentType.UNKNOWN,
    private val canRecord: Boolean = false,
    val hasCatchup: Boolean = false,
    private val contentRating: String = "",
    val lastEpisode: CatchUpBO? = null
) : TaggeableNavigationRowItem() {
    override fun isFavorite() = isFavorite
    override fun isRated() = isRated
    override fun isLike() = isLike
    override val contentType: ContentType = ContentType.LIVESERIES
    override val additionalTagPidList: List<String>
        get() = liveChannelPids ?: emptyList()
    val lastEpisodePid: String?
        get() = relations?.lastEpisodePid()
    override val seriesPid: String
        get() = pid

    override fun isLiveContent(): Boolean = true
    /**
     * Live content of any other LiveContentType still counts as live but not as a series.
     */
    override fun isSeriesContent(): Boolean = liveContentType == LiveContentType.SERIES

    override fun hasCatchup(): Boolean {
        return hasCatchup
    }

    // Recordable only if at least one recordable stored channel is among this series' channels
    override fun canBeRecorded(): Boolean {
        // With no channel list, the result rests on the canRecord flag alone.
        return if (liveChannelPids == null) {
            canRecord
        } else {
            val channels = PreferencesHelper.channelData
            var found = false
            for (channelBO in channels) {
                // Stored channel pids are prefixed with the CHANNEL type before comparison, so
                // liveChannelPids must hold prefixed pids to match.
                if (channelBO.canBeRecorded() && liveChannelPids.contains(channelBO.pid.concatPidPrefix(ContentType.CHANNEL))) {
                    found = true
                    break
                }
            }
            // Both a matching channel and canRecord are required, so an empty stored channel list
            // gives false.
            found && canRecord
        }
    }

    fun getAllowedChannels(allowedChannels: String): List<String>? {
        // This is a substring test on a String: with allowedChannels "a,b" and pids ["a", "c"] the
        // result is ["a"]. A null channel list returns null.
        return liveChannelPids?.filter { pid->
            allowedChannels.contains(pid)
        }
    }

    override fun toMiniInfo(): NavigationMiniInfo {
        return NavigationMiniInfo(
            type = contentType,
            imageUrl = bannerImageURL,
            title = title,
            genre = genre,
            parentalLevel = parentalLevel,
            description = description,
            channelLogoUrl = channelLogoUrl,
            contentRating = contentRating
        )
    }
}
