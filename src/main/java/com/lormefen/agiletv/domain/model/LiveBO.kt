/*
 * Models one live TV programme as an item that navigation rows can show, tag and pass between
 * Android components. Most getters return constructor values directly. The recording checks also
 * look up the programme's channel in the channel list held by PreferencesHelper. The catch-up and
 * live checks compare the time window with the system clock. Rows are built from toMiniInfo and
 * parseLiveInfo, and the object travels as a Parcel. writeToParcel and Creator must keep exactly
 * the same field order.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.AgileDateFormatter
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LiveContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItemLiveInfo
import com.lormefen.agiletv.domain.model.navigation.TaggeableNavigationRowItem
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.isNotEmptyOrZero
import com.lormefen.agiletv.domain.utils.toDuration

data class LiveBO(
    override val pid: String = String.EMPTY,
    override val title: String = String.EMPTY,
    override val coverImageURL: String = String.EMPTY,
    val liveProgramPid: String = String.EMPTY,
    val liveSeriesPid: String = String.EMPTY,
    val liveContentType: LiveContentType = LiveContentType.UNKNOWN,
    private val carouselImages: CarouselImages? = null,
    val channelLogoUrl: String = String.EMPTY,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val bannerImageURL: String = String.EMPTY,
    private val genre: String = String.EMPTY,
    val year: Int = 0,
    val parentalLevel: String = String.EMPTY,
    val description: String = String.EMPTY,
    val liveChannelPid: String = String.EMPTY,
    private val isSeries: Boolean = false,
    private val episodeTitle: String = String.EMPTY,
    val episodeNumber: String = String.EMPTY,
    val seasonNumber: String = String.EMPTY,
    val expirationTime: Long = 0,
    val relations: ContentRelations? = null,
    val recordingId: String? = null,
    private val channel: ChannelBO? = null,
    private val isFavorite: Boolean = false,
    private val isLike: Boolean = false,
    private val isRated: Boolean = false,
    private val canRecord: Boolean = false,
    private val hasCatchup: Boolean = false,
    private var isTVShow: Boolean = false,
    private val keywordId: String = String.EMPTY,
    val duration: Int = 0,
    private val contentRating: String = String.EMPTY,
    private val offlineMode: Boolean = false
) : TaggeableNavigationRowItem(), SchedulesWrapper {

  override val contentType = ContentType.LIVE

  // This flag is declared in the body, not the constructor, so it is left out of equals, hashCode
  // and copy. It is not written to the parcel either, so a rebuilt instance starts as not
  // recording.
  private var itemRecorded: Boolean = false

  override val seriesPid: String
    get() = liveSeriesPid

  override val tagPid: String
    get() = liveProgramPid

  override fun liveItemInfo(): NavigationRowItemLiveInfo {
    return NavigationRowItemLiveInfo(
        liveChannelPid,
        liveContentType,
        liveProgramPid,
        liveSeriesPid
    )
  }

  override fun parentalLevel(): String = parentalLevel

  override fun startTime(): Long = startTime

  override fun endTime(): Long = endTime

  override fun year(): Int = year

  override fun description(): String = description

  override fun contentRating(): String = contentRating

  override fun isLiveContent(): Boolean = true

  override fun isRated(): Boolean = isRated

  // Needs the item's own canRecord flag and also a channel in PreferencesHelper.channelData whose
  // pid, once prefixed with concatPidPrefix(CHANNEL), equals liveChannelPid as stored. If no
  // channel matches, the result is false.
  override fun canBeRecorded(): Boolean {
    return if (canRecord) {
      val channelRecording: ChannelBO? = PreferencesHelper.channelData.find {
        it.pid.concatPidPrefix(ContentType.CHANNEL) == liveChannelPid
      }
      channelRecording?.canBeRecorded() ?: false
    } else false
  }

  override fun isCatchup(): Boolean {
    // Catch-up only counts after the programme has ended. While it is running or still to come,
    // the result is false whatever hasCatchup says.
    return if (endTime < System.currentTimeMillis()) {
      hasCatchup
    } else false
  }

  override fun isRecordingEnabledSoon(): Boolean {
    // Uses the same channel lookup as canBeRecorded but ignores canRecord. It is false when the
    // channel is not found.
    val channelRecording: ChannelBO? = PreferencesHelper.channelData.find {
      it.pid.concatPidPrefix(ContentType.CHANNEL) == liveChannelPid
    }
    return channelRecording?.recordingEnabledSoon ?: false
  }

  override fun isRecording(): Boolean = itemRecorded

  override fun isRecording(value: Boolean) {
    itemRecorded = value
  }

  override fun isLive(): Boolean {
    // Uses the SchedulesWrapper implementation explicitly rather than the one from
    // TaggeableNavigationRowItem.
    return super<SchedulesWrapper>.isLive()
  }

  private fun parseDuration(): String {
    // Converts the window to whole minutes, dropping any remainder. For example, startTime 0 and
    // endTime 5,430,000 ms give 90.
    val duration = ((endTime - startTime) / 60000).toInt()
    return duration.toDuration()
  }

  fun isLiveNow(): Boolean {
    // Adding one millisecond means the programme is not live at exactly its start instant. With
    // startTime 1000, now 1000 gives false and now 1001 gives true. The end is exclusive.
    val start = startTime + 1L
    val end = endTime
    val now = System.currentTimeMillis()
    val liveNow = start <= now && now < end
    return liveNow
  }

  private fun parseStartTime(): String {
    // A zero or negative start time gives an empty string instead of a formatted date.
    return if (startTime > 0) {
      AgileDateFormatter.date(startTime)
          .withTime(true)
          .format()
    } else String.EMPTY
  }

  override fun genre(): String = genre

  override fun title(): String = title

  override fun pid(): String = pid

  override fun thumbnail(): String = coverImageURL

  override fun isSeriesContent(): Boolean = isSeries

  override fun isFavorite(): Boolean = isFavorite

  override fun isLike(): Boolean = isLike

  override fun isTVShowContent(): Boolean = isTVShow

  override val additionalTagPidList: List<String> get() {
    // Returns the channel and series pids as stored, without the channel prefix that
    // liveChannelPid() adds.
    return listOf(liveChannelPid, liveSeriesPid)
  }

  override val keyword: String get() = keywordId

  override fun parentChannelPid(): String = liveChannelPid

  override fun duration(): Int {
    return duration
  }

  override fun carouselImages(): CarouselImages? = carouselImages


  // Unlike the liveChannelPid property, this adds the channel prefix.
  override fun liveChannelPid(): String = liveChannelPid.concatPidPrefix(ContentType.CHANNEL)

  override fun relations(): ContentRelations? = relations

  override fun toMiniInfo(): NavigationMiniInfo {
    // The title comes from season and episode numbers, and the duration is the minute string from
    // parseDuration. The episode title is passed as the subtitle.
    return NavigationMiniInfo(
        contentType,
        bannerImageURL,
        parseTitle(seasonNumber, episodeNumber),
        carouselImages(),
        genre,
        year,
        parentalLevel,
        description,
        isSeries,
        channelLogoUrl = channelLogoUrl,
        contentRating = contentRating,
        duration = parseDuration(),
        startTime = startTime,
        endTime = endTime,
        hasCatchup = hasCatchup,
        subtitle = episodeTitle,
        offlineMode = offlineMode
    )
  }

  fun parseLiveInfo(): String {
    // Season "2" and episode "5" give "T2 E5 - ". Season "2" with episode "0" gives "T2 - ". If
    // neither applies, only the start time is left, which may be empty.
    val seasonNumberInfo = when {
      seasonNumber.isNotEmptyOrZero() && episodeNumber.isNotEmptyOrZero() -> "T$seasonNumber E$episodeNumber - "
      seasonNumber.isNotEmptyOrZero() -> "T$seasonNumber - "
      episodeNumber.isNotEmptyOrZero() -> "E$episodeNumber - "
      else -> String.EMPTY
    }
    return seasonNumberInfo + parseStartTime()
  }

  fun setIsTVShow(mixedRow: Boolean) {
    // This can only clear the flag, never set it. It stays true only when it was already true and
    // the row is not mixed. Because isTVShow is a constructor property, changing it also changes
    // equals and hashCode.
    isTVShow = isTVShow && !mixedRow
  }

  // Parcelable
  override fun describeContents(): Int {
    // Zero means the parcel carries no file descriptors.
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      // The write order must match the argument order in Creator.createFromParcel exactly. Adding,
      // removing or reordering a field on one side only shifts every later read.
      writeString(pid)
      writeString(title)
      writeString(coverImageURL)
      writeString(liveProgramPid)
      writeString(liveSeriesPid)
      // The enum is stored by name, so renaming a constant breaks reading it back.
      writeString(liveContentType.name)
      // Each nullable object is preceded by a 0/1 marker so the reader knows whether a nested
      // object follows.
      if (carouselImages == null) {
        writeInt(0)
      } else {
        writeInt(1)
        carouselImages.writeToParcel(this, flags)
      }
      writeString(channelLogoUrl)
      writeLong(startTime)
      writeLong(endTime)
      writeString(bannerImageURL)
      writeString(genre)
      writeInt(year)
      writeString(parentalLevel)
      writeString(description)
      writeString(liveChannelPid)
      writeInt(if (isSeries) 1 else 0)
      writeString(episodeTitle)
      writeString(episodeNumber)
      writeString(seasonNumber)
      writeLong(expirationTime)
      if (relations == null) {
        writeInt(0)
      } else {
        writeInt(1)
        relations.writeToParcel(this, flags)
      }
      // recordingId may be null. writeString accepts null, and the reader reads it back without a
      // non-null assertion.
      writeString(recordingId)
      if (channel == null) {
        writeInt(0)
      } else {
        writeInt(1)
        channel.writeToParcel(this, flags)
      }
      writeInt(if (isFavorite) 1 else 0)
      writeInt(if (isLike) 1 else 0)
      writeInt(if (isRated) 1 else 0)
      writeInt(if (canRecord) 1 else 0)
      writeInt(if (hasCatchup) 1 else 0)
      writeInt(if (isTVShow) 1 else 0)
      writeString(keywordId)
      writeInt(duration)
      writeString(contentRating)
      writeInt(if (offlineMode) 1 else 0)
    }
  }

  class Creator : Parcelable.Creator<LiveBO> {
    /**
     * Reads the fields in write order. The non-null assertions throw if a string slot holds null.
     * valueOf throws IllegalArgumentException on an unknown content-type name. Booleans are
     * rebuilt from any non-zero int.
     */
    override fun createFromParcel(parcel: Parcel): LiveBO {
      return LiveBO(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          LiveContentType.valueOf(parcel.readString()!!),
          if (parcel.readInt() == 0) null else CarouselImages.CREATOR.createFromParcel(parcel),
          parcel.readString()!!,
          parcel.readLong(),
          parcel.readLong(),
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readInt(),
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readInt() != 0,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readLong(),
          if (parcel.readInt() == 0) null else ContentRelations.CREATOR.createFromParcel(parcel),
          parcel.readString(),
          if (parcel.readInt() == 0) null else ChannelBO.CREATOR.createFromParcel(parcel),
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          parcel.readString()!!,
          parcel.readInt(),
          parcel.readString()!!,
          parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<LiveBO?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<LiveBO> = Creator()
  }

}
