/*
 * Models a recording as an item for navigation rows, with a large set of defaulted constructor
 * fields. The item travels between Android components by parceling: writeToParcel emits the fields
 * in a fixed order, and the nested Creator reads them back in the same order. The remaining
 * members derive values from the stored fields for display, playback, expiry, mini-info cards,
 * next-content items and bookmarks. Some of these members combine several fields, such as the
 * title chosen by recording mode and the emission id taken from the first sub-recording.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.AgileDateFormatter
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.AgileRecordingType
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.toDuration
import com.lormefen.agiletv.presentation.ui.nextcontent.model.NextContentItem
import java.util.concurrent.TimeUnit

/**
 * Every field has a default, so the class can be built empty. Fields declared as var (bookmark,
 * duration, errorCode, isTVShow and subPvrList) can change after construction, and because this is
 * a data class, changing them also changes equals and hashCode.
 */
data class PvrBO(
        override val pid: String = String.EMPTY,
        override val title: String = String.EMPTY,
        override val coverImageURL: String = String.EMPTY,
        val agileGenres: List<GenreBO> = emptyList(),
        val bannerImageURL: String = String.EMPTY,
        var bookmark: Long = 0,
        val bookmarkStatus: BookmarkStatus? = null,
        val cast: List<ArtistBO> = emptyList(),
        val contentRating: String = String.EMPTY,
        val description: String = String.EMPTY,
        val displayTime: Long = 0L,
        var duration: Long = 0,
        val endTime: Long = 0L,
        private var errorCode: Long = 0,
        val episodeTitle : String = String.EMPTY,
        val episodeNumber: String = String.EMPTY,
        val expirationTime: Long = 0L,
        val genreIds: List<String> = emptyList(),
        val genre: String = String.EMPTY,
        val isPeriodic: Boolean = false,
        val isSeries: Boolean = false,
        var isTVShow: Boolean = false,
        val lifetimeId: String = String.EMPTY,
        val liveChannelPid: String = String.EMPTY,
        val liveChannelLogo: String = String.EMPTY,
        val latestPVRTaskPid: String? = String.EMPTY,
        val parentalLevel: String = String.EMPTY,
        val programId: String = String.EMPTY,
        val seasonNumber: String = String.EMPTY,
        val seriesId: String = String.EMPTY,
        val startTime: Long = 0L,
        var subPvrList: List<PvrBO> = emptyList(),
        val recordingType: AgileRecordingType = AgileRecordingType.UNKNOWN,
        val recordingMode: AgileRecordingMode = AgileRecordingMode.UNKNOWN,
        val recordingStatus: AgileRecordingStatus = AgileRecordingStatus.UNKNOWN,
        val recordNum: String = "0",
        val subtitle: String = String.EMPTY,
        val streamingUrls: Map<StreamingType, String>? = null,
        val showTitle: Boolean = true
) : NavigationRowItem(), Parcelable {

    // This value is fixed and is not a constructor parameter, so it is never parceled and plays no
    // part in data-class equality.
    override val contentType = ContentType.PVR

    // Returns 0 because no file descriptors or other special objects are written to the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here must match the order of the constructor arguments in
    // Creator.createFromParcel exactly. If you add or move a field, change both methods together,
    // or every later read will be shifted.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pid)
        out.writeString(title)
        out.writeString(coverImageURL)
        out.writeInt(agileGenres.size)
        // Each genre writes itself inline after the size prefix, and GenreBO.CREATOR reads it back
        // in place.
        agileGenres.forEach { it.writeToParcel(out, flags) }
        out.writeString(bannerImageURL)
        out.writeLong(bookmark)
        // A 0/1 presence flag comes before the nullable status, so the reader knows whether to
        // read a name.
        out.writeInt(if (bookmarkStatus == null) 0 else 1)
        if (bookmarkStatus != null) out.writeString(bookmarkStatus.name)
        out.writeInt(cast.size)
        cast.forEach { it.writeToParcel(out, flags) }
        out.writeString(contentRating)
        out.writeString(description)
        out.writeLong(displayTime)
        out.writeLong(duration)
        out.writeLong(endTime)
        out.writeLong(errorCode)
        out.writeString(episodeTitle)
        out.writeString(episodeNumber)
        out.writeLong(expirationTime)
        out.writeStringList(genreIds)
        out.writeString(genre)
        out.writeInt(if (isPeriodic) 1 else 0)
        out.writeInt(if (isSeries) 1 else 0)
        out.writeInt(if (isTVShow) 1 else 0)
        out.writeString(lifetimeId)
        out.writeString(liveChannelPid)
        out.writeString(liveChannelLogo)
        // This is the only nullable string. Parcel.writeString accepts null, and the reader reads
        // this slot without a non-null assertion.
        out.writeString(latestPVRTaskPid)
        out.writeString(parentalLevel)
        out.writeString(programId)
        out.writeString(seasonNumber)
        out.writeString(seriesId)
        out.writeLong(startTime)
        // Sub-recordings are written recursively with this same method, each after the count.
        out.writeInt(subPvrList.size)
        subPvrList.forEach {
            it.writeToParcel(out, flags)
        }
        // Enums are stored by name. On read, valueOf throws IllegalArgumentException if the name
        // does not match a constant.
        out.writeString(recordingType.name)
        out.writeString(recordingMode.name)
        out.writeString(recordingStatus.name)
        out.writeString(recordNum)
        out.writeString(subtitle)
        // The map is written as a presence flag, then the entry count, then alternating type names
        // and URLs.
        out.writeInt(if (streamingUrls == null) 0 else 1)
        if (streamingUrls != null) {
            out.writeInt(streamingUrls.size)
            streamingUrls.entries.forEach {(type, url) ->
                out.writeString(type.name)
                out.writeString(url)
            }
        }
        // Booleans are written as ints because they are read back with readInt() != 0.
        out.writeInt(if (showTitle) 1 else 0)
    }

    // Kotlin evaluates constructor arguments left to right, so each read takes the next value in
    // the order writeToParcel produced. This only works while the parameter list stays in the same
    // order as the writes.
    class Creator : Parcelable.Creator<PvrBO> {
        override fun createFromParcel(parcel: Parcel): PvrBO {
            return PvrBO(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    List(parcel.readInt()) { GenreBO.CREATOR.createFromParcel(parcel) },
                    parcel.readString()!!,
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else BookmarkStatus.valueOf(parcel.readString()!!),
                    List(parcel.readInt()) { ArtistBO.CREATOR.createFromParcel(parcel) },
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    List(parcel.readInt()) { CREATOR.createFromParcel(parcel) },
                    AgileRecordingType.valueOf(parcel.readString()!!),
                    AgileRecordingMode.valueOf(parcel.readString()!!),
                    AgileRecordingStatus.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else {
                        // The reader reads the entry count before the entries.
                        val size = parcel.readInt()
                        // A LinkedHashMap keeps the entries in the order they were written, and
                        // the count serves as its initial capacity.
                        LinkedHashMap<StreamingType, String>(size).apply {
                            repeat(size) {
                                val streamingType = StreamingType.valueOf(parcel.readString()!!)
                                put(streamingType, parcel.readString()!!)
                            }
                        }
                    },
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PvrBO?> {
            return arrayOfNulls(size)
        }
    }

    // @JvmField exposes CREATOR as a static field, which is the form Android looks up when it
    // unparcels this class.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PvrBO> = Creator()
    }

    override val durationInMillis: Long
        get() = duration
    override val seriesPid: String
        get() = seriesId

    // Only EPISODE, PROGRAM and SERIES recordings return their pid. Any other type, including
    // UNKNOWN, returns null.
    override val playbackEpisodePid: String?
        get() = if (recordingType == AgileRecordingType.EPISODE || recordingType == AgileRecordingType.PROGRAM || recordingType == AgileRecordingType.SERIES) pid else null
    // A blank lifetimeId becomes null, so callers get no alternative id instead of an empty one.
    override val playbackAlternativeContentId: String?
        get() = lifetimeId.takeIf { it.isNotBlank() }

    override val expirationUnixTime: Long
        get() = expirationTime

    // Treats expirationTime as seconds. For example, 90 becomes 90000 ms.
    override fun millisToExpire(): Long {
        return TimeUnit.SECONDS.toMillis(expirationTime)
    }

    override val playbackRecordingStatus: AgileRecordingStatus
        get() = recordingStatus

    // A pid of "-1" marks the item as an error.
    val isError: Boolean
        get() = (pid == "-1")

    // Only completed recordings in SINGLE mode report an expiration time.
    override fun hasExpirationTime(): Boolean =
            recordingStatus == AgileRecordingStatus.COMPLETED && recordingMode == AgileRecordingMode.SINGLE

    // The programId gets the LIVEEPISODE prefix for series and the LIVEPROGRAM prefix otherwise.
    override val tagPid: String
        get() = if (isSeries) {
            programId.concatPidPrefix(ContentType.LIVEEPISODE)
        } else {
            programId.concatPidPrefix(ContentType.LIVEPROGRAM)
        }
    val displayTitle: String
        get() = if (recordingMode == AgileRecordingMode.SERIES) {
            title
        } else {
            parseTitle(seasonNumber, episodeNumber)
        }

    // Only WIDEVINE gives a URL, taken from the streaming map. Other schemes, a null map or a
    // missing WIDEVINE entry all give null.
    fun playbackUrl(drmScheme: DrmScheme): String? = when (drmScheme) {
        DrmScheme.WIDEVINE -> streamingUrls?.get(StreamingType.WIDEVINE)
        else -> null
    }

    override fun startTime(): Long = startTime

    override fun endTime(): Long = endTime

    override fun isRecordingContent(): Boolean = true

    override fun isSeriesContent(): Boolean = isSeries

    override fun isTVShowContent(): Boolean = isTVShow

    override fun isLiveContent(): Boolean = true

    override fun showTitle(): Boolean = showTitle

    override fun liveChannelPid(): String = liveChannelPid

    override fun parentalLevel(): String = parentalLevel

    // Narrows the Long duration to Int.
    override fun duration(): Int = duration.toInt()

    override fun displayTime(): Long = displayTime

    // A startTime of zero or less gives an empty string. A positive one is formatted as a date
    // with the time included.
    fun parseDate(): String = startTime.takeIf { it > 0 }?.let {
        AgileDateFormatter.date(it)
                .withTime(true)
                .let(AgileDateFormatter.FormatConfig::format)
    } ?: String.EMPTY

    private fun parseDuration(): String {
        // Integer division turns milliseconds into whole minutes and drops the remainder. For
        // example, 5,430,000 ms gives 90.
        val minutes = (duration / (1000 * 60)).toInt()
        return minutes.toDuration()
    }

    override fun genre(): String {
        // If the genre field is blank, the titles of agileGenres are joined with ", ". An empty
        // list gives an empty string.
        if (genre.isBlank())
            return agileGenres.joinToString(", ") { it.title }
        else
            return genre
    }

    // bookmark is part of the data-class state, so this call also changes equals and hashCode.
    fun setBookmarkTimestamp(timestamp: Long) {
        this.bookmark = timestamp
    }



    // Only the COMPLETED status counts as recorded.
    val isRecorded get(): Boolean = recordingStatus == AgileRecordingStatus.COMPLETED

    val emissionId: String
        get() = if (recordingMode == AgileRecordingMode.SINGLE) {
            lifetimeId
        } else {
            subPvrList.firstOrNull()?.lifetimeId ?: lifetimeId
        }


    // Builds the mini-info card from displayTitle, the genre fallback, the expiry text and the
    // whole-minute duration, and always sets hasRecording and hasCatchup to true.
    override fun toMiniInfo(): NavigationMiniInfo = NavigationMiniInfo(
            type = this@PvrBO.contentType,
            imageUrl = this@PvrBO.coverImageURL,
            title = this@PvrBO.displayTitle,
            genre = this@PvrBO.genre(),
            parentalLevel = this@PvrBO.parentalLevel,
            description = this@PvrBO.description,
            isSeries = this@PvrBO.isSeries,
            expirationTime = this@PvrBO.parseExpirationTime(),
            channelLogoUrl = this@PvrBO.liveChannelLogo,
            contentRating = this@PvrBO.contentRating,
            duration = this@PvrBO.parseDuration(),
            startTime = this@PvrBO.startTime,
            endTime = this@PvrBO.endTime,
            bookmark = this@PvrBO.bookmark,
            hasRecording = true,
            hasCatchup = true,
            subtitle = this@PvrBO.episodeTitle,
            isTVShow = this@PvrBO.isTVShow
    )

    override fun toNextContentItem(): NextContentItem {
        return NextContentItem(
                pid = pid,
                contentType = contentType,
                coverImageUrl = coverImageURL,
                title = title,
                subtitle = subtitle,
                genre = genre(),
                parentalLevel = parentalLevel(),
                duration = TimeUnit.MILLISECONDS.toMinutes(duration().toLong()).toInt().toDuration(),
                contentRating = contentRating,
                episodeNumber = episodeNumber,
                seasonNumber = seasonNumber
        )
    }

    // mediaItem is not used. The bookmark is always of type NPVR and carries only startTime and
    // lifetimeId.
    override fun toBookmark(mediaItem: MediaBO?): BookmarkBO {
        return BookmarkBO(
                type = BookmarkType.NPVR,
                startTime = startTime,
                lifetimeId = lifetimeId)
    }
}
