/*
 * Models a partly watched item in a keep-watching row, with bookmark and event dates and a source
 * type. The source type (catchup, recording, VOD or unknown) decides the playback type and the VOD
 * and recording checks. It also decides whether begin and end offsets widen the progress window.
 * progress turns the three UTC date strings into a fraction of that window, and productsList
 * exposes the provider logo as a list of at most one entry. The object is flattened to a Parcel
 * field by field, with nullable values behind a 0/1 presence flag, and createFromParcel must
 * consume them in the same sequence.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.KeepWatchingContentSourceType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.dateToMillis
import com.lormefen.agiletv.domain.utils.millisToSeconds
import java.util.concurrent.TimeUnit

data class KeepWatchingBO(
    override val pid: String,
    override val title: String,
    override val coverImageURL: String,
    private val beginOffset: Int?,
    private val bookmarkTimestampDate: String?,
    private val broadcastDate: String?,
    private val contentId: String,
    private val channelId: String?,
    private val endDate: String?,
    private val endOffset: Int?,
    private val expirationTime: Long,
    private val keepWatchingContentSourceType: KeepWatchingContentSourceType,
    private val premium: Boolean?,
    private val providerId: String?,
    private val providerLogoUrl: String,
    private val startDate: String?

) : NavigationRowItem() {

    companion object CREATOR : Parcelable.Creator<KeepWatchingBO> {
        override fun createFromParcel(parcel: Parcel): KeepWatchingBO {
            return KeepWatchingBO(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                beginOffset = if (parcel.readInt() == 0) null else parcel.readInt(),
                bookmarkTimestampDate = parcel.readString(),
                broadcastDate = parcel.readString(),
                contentId = parcel.readString()!!,
                channelId = parcel.readString(),
                endDate = parcel.readString(),
                endOffset = if (parcel.readInt() == 0) null else parcel.readInt(),
                expirationTime = parcel.readLong(),
                keepWatchingContentSourceType = KeepWatchingContentSourceType.valueOf(parcel.readString()!!),
                premium = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                providerId = parcel.readString(),
                providerLogoUrl = parcel.readString()!!,
                startDate = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<KeepWatchingBO?> {
            return arrayOfNulls(size)
        }
    }

    override val contentType: ContentType = ContentType.KEEPWATCHING

    /**
     * Only pids with the MEDIA prefix (see isMediaVOD) yield a media id for playback; all others
     * give null.
     */
    override val playbackMediaId: String?
        get() = if (isMediaVOD()) pid else null

    override fun isVODContent(): Boolean =
        keepWatchingContentSourceType == KeepWatchingContentSourceType.VOD

    override fun isRecordingContent(): Boolean =
        keepWatchingContentSourceType == KeepWatchingContentSourceType.RECORDING

    override fun isTVShowContent(): Boolean = false

    override val playbackContentType: ContentType
        get() = when (keepWatchingContentSourceType) {
            KeepWatchingContentSourceType.CATCHUP -> ContentType.CATCHUP
            KeepWatchingContentSourceType.RECORDING -> ContentType.PVR
            // VOD items derive their type from contentId through byPid, not from pid.
            KeepWatchingContentSourceType.VOD -> ContentType.byPid(contentId)
            KeepWatchingContentSourceType.UNKNOWN -> ContentType.UNKNOWN
        }

    fun isMediaVOD(): Boolean = pid.startsWith(ContentType.MEDIA.pid)

    val progress: Float
        get() {
            // Any missing or empty date yields 0 instead of a partial computation.
            return if (bookmarkTimestampDate.isNullOrEmpty() || startDate.isNullOrEmpty() || endDate.isNullOrEmpty()) {
                0F
            } else {
                var eventUtcStartMillis = startDate.dateToMillis("yyyy-MM-dd'T'HH:mm:ss'Z'")
                var eventUtcEndMillis = endDate.dateToMillis("yyyy-MM-dd'T'HH:mm:ss'Z'")
                val progressTimeMillis = bookmarkTimestampDate.dateToMillis("yyyy-MM-dd'T'HH:mm:ss'Z'")

                // For catchup and recording, beginOffset seconds move the start earlier and
                // endOffset seconds move the end later. For example, an event from 10:00 to 11:00
                // with a bookmark at 10:30 and offsets of 300 and 600 gives a window of 09:55 to
                // 11:10, so progress is 35/75 ≈ 0.47. A VOD item with the same dates gives 0.5.
                when (keepWatchingContentSourceType) {
                    KeepWatchingContentSourceType.CATCHUP,
                    KeepWatchingContentSourceType.RECORDING -> {
                        eventUtcStartMillis -= TimeUnit.SECONDS.toMillis(beginOffset?.toLong() ?: 0L)
                        eventUtcEndMillis += TimeUnit.SECONDS.toMillis(endOffset?.toLong() ?: 0L)
                    }
                    else -> {
                        /* Only catchup and recording content are shifted by their begin/end offsets */
                    }
                }

                val progressDuration: Long = progressTimeMillis - eventUtcStartMillis
                val eventDuration: Long = eventUtcEndMillis - eventUtcStartMillis

                // The quotient is not clamped, so a bookmark before the start gives a value below
                // 0 and one after the end gives a value above 1.
                progressDuration.toFloat() / eventDuration
            }
        }

    /**
     * expirationTime goes through millisToSeconds here, while millisToExpire returns the stored
     * value unchanged.
     */
    override val expirationUnixTime: Long
        get() = expirationTime.millisToSeconds()

    override fun millisToExpire(): Long = expirationTime

    override val productsList: List<ProductProviderBO> get() {

        // An empty logo URL is treated as absent, which leaves the list empty even when providerId
        // is set. A missing providerId becomes an empty string.
        val logoUrl: String? = if (providerLogoUrl.isEmpty()) null else providerLogoUrl

        return logoUrl?.let { logo ->
            listOf(
                ProductProviderBO(
                    providerId = providerId.orEmpty(),
                    logoImage = logo
                )
            )
        } ?: emptyList()

    }

    /**
     * The order of writes here defines the Parcel layout read by createFromParcel. Adding,
     * removing or reordering a write requires the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pid)
        parcel.writeString(title)
        parcel.writeString(coverImageURL)
        beginOffset.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(bookmarkTimestampDate)
        parcel.writeString(broadcastDate)
        parcel.writeString(contentId)
        parcel.writeString(channelId)
        parcel.writeString(endDate)
        endOffset.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeLong(expirationTime)
        // Stored by name so that createFromParcel can rebuild it with valueOf.
        parcel.writeString(keepWatchingContentSourceType.name)
        premium.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        parcel.writeString(providerId)
        parcel.writeString(providerLogoUrl)
        parcel.writeString(startDate)
    }

    override fun describeContents(): Int {
        return 0
    }
}
