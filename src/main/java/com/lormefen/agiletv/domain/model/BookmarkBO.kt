/*
 * Models a playback bookmark as a navigation row item and works out what should actually be played
 * for it. The playback getters first check whether pid carries the MEDIA prefix, then whether the
 * bookmark is a recording, then fall back to the bookmark's own values. The object travels between
 * Android components as a Parcel: writeToParcel and CREATOR write and read the same fields in the
 * same fixed order.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NextContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.isAgileRecordingPid
import java.util.concurrent.TimeUnit

data class BookmarkBO(
    override val pid: String = String.EMPTY,
    override val title: String = String.EMPTY,
    override val coverImageURL: String = String.EMPTY,
    val bannerImageURL: String = String.EMPTY,
    val bookmark: Long = 0L,
    val duration: Long = 0L,
    private val type: BookmarkType = BookmarkType.UNKNOWN,
    private val isSeries: Boolean = false,
    val seriesTitle: String = String.EMPTY,
    val episodeNumber: String = String.EMPTY,
    val seasonNumber: String = String.EMPTY,
    val expirationTime: Long = 0L,
    val startTime: Long = 0L,
    private val endTime: Long = 0L,
    private val lifetimeId: String = String.EMPTY,
    val isTVShow: Boolean = false,
    val parentContentId: String = String.EMPTY,
    private val products: List<ProductProviderBO> = emptyList(),
    val updated: Long = 0L,
    private val liveChannelPid: String = String.EMPTY,
    val status: BookmarkStatus? = null,
) : NavigationRowItem() {

    /**
     * Fixed to BOOKMARK for every instance; playbackContentType falls back to it when the bookmark
     * is neither a media VOD nor a recording.
     */
    override val contentType: ContentType = ContentType.BOOKMARK

    override val expirationUnixTime: Long get() = expirationTime

    override val productsList: List<ProductProviderBO> get() = products

    val nextContentType: NextContentType?
        get() = when (type) {
            // The three recording variants collapse into one next-content kind; UNKNOWN and any
            // type not listed here yield null.
            BookmarkType.CPVR, BookmarkType.NPVR, BookmarkType.PVR -> NextContentType.RECORDING
            BookmarkType.VOD -> NextContentType.VOD
            BookmarkType.CATCHUP -> NextContentType.CATCHUP
            else -> null
        }

    /**
     * A blank lifetimeId, including the default empty one, becomes null rather than an empty id.
     */
    override val playbackAlternativeContentId: String?
        get() = lifetimeId.ifBlank { null }

    /**
     * For a media VOD the pid names the media item, so playback targets the parent content and pid
     * moves to playbackMediaId instead.
     */
    override val playbackContentId: String
        get() = if (isMediaVOD) parentContentId else pid

    override val playbackContentType: ContentType
        get() = if (isMediaVOD) {
            // The type comes from the parent's pid, not from this bookmark's own pid.
            ContentType.byPid(parentContentId)
        } else if (isRecordingContent()) {
            ContentType.PVR
        } else {
            contentType
        }

    override val playbackMediaId: String?
        get() = if (isMediaVOD) pid else null

    /**
     * The type is checked first; a bookmark of any other type still counts as a recording when its
     * pid passes isAgileRecordingPid.
     */
    override fun isRecordingContent(): Boolean =
        when (type) {
            BookmarkType.CPVR, BookmarkType.NPVR, BookmarkType.PVR -> true
            else -> pid.isAgileRecordingPid()
        }

    override fun isSeriesContent(): Boolean = isSeries

    override fun isTVShowContent(): Boolean = isTVShow

    override fun liveChannelPid(): String? = liveChannelPid

    /**
     * expirationTime is treated as seconds, so a value of 1,800 returns 1,800,000 milliseconds.
     */
    override fun millisToExpire(): Long = TimeUnit.SECONDS.toMillis(expirationTime)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the parcel format, and createFromParcel reads in exactly this order, so
     * adding, removing or reordering a write must be mirrored there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pid)
        dest.writeString(title)
        dest.writeString(coverImageURL)
        dest.writeString(bannerImageURL)
        dest.writeLong(bookmark)
        dest.writeLong(duration)
        // The enum is stored by name; on reading, valueOf throws IllegalArgumentException if no
        // constant has that name.
        dest.writeString(type.name)
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any nonzero value
        // as true.
        dest.writeInt(if (isSeries) 1 else 0)
        dest.writeString(seriesTitle)
        dest.writeString(episodeNumber)
        dest.writeString(seasonNumber)
        dest.writeLong(expirationTime)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeString(lifetimeId)
        dest.writeInt(if (isTVShow) 1 else 0)
        dest.writeString(parentContentId)
        // The count comes before the items so the reader knows how many ProductProviderBO entries
        // to consume.
        dest.writeInt(products.size)
        products.forEach { it.writeToParcel(dest, flags) }
        dest.writeLong(updated)
        dest.writeString(liveChannelPid)
        // A 0/1 presence flag comes before the name so that a null status survives the round trip.
        if (status == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(status.name)
        }
    }

    /**
     * True when pid begins with the MEDIA content type's pid prefix.
     */
    val isMediaVOD: Boolean get() = pid.startsWith(ContentType.MEDIA.pid)

    companion object {

        // @JvmField exposes CREATOR as a static field, which is where Android's Parcelable
        // machinery looks for it.
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookmarkBO> {
            // Each readString()!! throws if the parcel holds null at that position, so every
            // string written must be non-null.
            override fun createFromParcel(source: Parcel): BookmarkBO = BookmarkBO(
                pid = source.readString()!!,
                title = source.readString()!!,
                coverImageURL = source.readString()!!,
                bannerImageURL = source.readString()!!,
                bookmark = source.readLong(),
                duration = source.readLong(),
                type = BookmarkType.valueOf(source.readString()!!),
                isSeries = source.readInt() != 0,
                seriesTitle = source.readString()!!,
                episodeNumber = source.readString()!!,
                seasonNumber = source.readString()!!,
                expirationTime = source.readLong(),
                startTime = source.readLong(),
                endTime = source.readLong(),
                lifetimeId = source.readString()!!,
                isTVShow = source.readInt() != 0,
                parentContentId = source.readString()!!,
                products = mutableListOf<ProductProviderBO>().apply {
                    // Reads the count, then hands each product to ProductProviderBO.CREATOR in the
                    // order it was written.
                    repeat(source.readInt()) { this.add(ProductProviderBO.CREATOR.createFromParcel(source)) }
                },
                updated = source.readLong(),
                liveChannelPid = source.readString()!!,
                status = if (source.readInt() == 0) null else BookmarkStatus.valueOf(source.readString()!!)
            )

            override fun newArray(size: Int): Array<BookmarkBO?> = arrayOfNulls(size)
        }
    }
}
