/*
 * Holds one episode or program entry as an immutable data class and adapts it to the navigation
 * row, playback, mini-info and next-content views through the overridden members. parseTitle and
 * parseStartHour build display titles, choosing between a scheduled program's start time plus
 * original title and an "E<number>" prefix for ordinary episodes. writeToParcel and CREATOR
 * serialize the entry field by field. The two must read and write the same fields in the same
 * order, with an int flag of 0 or 1 written before each nullable value.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.AgileDateFormatter
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.SPACE
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.checkEpisodePattern
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.domain.utils.isNotEmptyOrZero
import com.lormefen.agiletv.domain.utils.toDuration
import com.lormefen.agiletv.presentation.ui.nextcontent.model.NextContentItem
import java.util.concurrent.TimeUnit

/**
 * Most scalar fields default to empty strings, zero or false, so a bare EpisodeBO() has a zero
 * startTime and endTime. The display and time helpers below treat those zero values as special
 * cases.
 */
data class EpisodeBO constructor(
  override val contentType: ContentType = ContentType.EPISODE,
  override val pid: String = String.EMPTY,
  override val title: String = String.EMPTY,
  override val coverImageURL: String = String.EMPTY,
  private val bannerImageURL: String = String.EMPTY,
  val bookmark: Long = 0,
  val bookmarkStatus: BookmarkStatus? = null,
  private val contentRating: String = String.EMPTY,
  private val carouselImages: CarouselImages? = null,
  val duration: Int = 0,
  val description: String = String.EMPTY,
  private val displayTime: Long = 0,
  private val endTime: Long = 0,
  val emissionId: String = String.EMPTY,
  val episodeNumber: String = String.EMPTY,
  private val expirationTime: Long = 0,
  val genre: String = String.EMPTY,
  val hasCatchup: Boolean = false,
  val isRecording: Boolean = false,
  private val isProgram: Boolean = false,
  private val isFavorite: Boolean = false,
  private val isLike: Boolean = false,
  private val isRated: Boolean = false,
  val liveChannelPids: List<String> = emptyList(),
  val liveSchedulePids: List<String> = emptyList(),
  private val providerLogoUrl: String = String.EMPTY,
  private val originalTitle: String? = null,
  val recordingStatus: AgileRecordingStatus = AgileRecordingStatus.UNKNOWN,
  val seriesTitle: String = String.EMPTY,
  val parentalLevel: String = String.EMPTY,
  val products: List<ProductProviderBO> = emptyList(),
  val relations: ContentRelations? = null,
  val subscriptionType: SubscriptionType? = SubscriptionType.Unknown,
  val seasonNumber: String = String.EMPTY,
  val startTime: Long = 0,
  val year: Int = 0,
) : NavigationRowItem(), VodBOWrapper {

  // Returns an empty string when startTime is 0 or negative, so an unscheduled entry gets no time
  // prefix. showDate only controls whether the date is included; the time is always formatted.
  private fun parseStartHour(showDate: Boolean): String {
    return if (startTime > 0) {
      AgileDateFormatter.date(startTime)
        .withDate(showDate)
        .withTime(true)
        .format()
    } else {
      String.EMPTY
    }
  }

  // Programs get a start-hour prefix and episodes get an episode prefix. For a program with
  // startTime 0 and originalTitle "News", the result is " News", with a leading space, because the
  // empty hour is still joined with SPACE.
  fun parseTitle(showDate: Boolean): String {
    var sectionTitle = if (isProgram) {
      var title = parseStartHour(showDate)
      originalTitle?.let {
        title += String.SPACE + it
      }
      title
    } else {
      // The "E" prefix is skipped when the title already matches checkEpisodePattern. Example:
      // episodeNumber "3" with title "Pilot" gives "E3 Pilot", as long as isNotEmptyOrZero accepts
      // "3".
      if (episodeNumber.isNotEmptyOrZero() && !checkEpisodePattern(title)) {
        "E$episodeNumber $title"
      } else title
    }
    return sectionTitle
  }

  // Only the first series pid from relations is used, and the result is null when there are no
  // relations or the list is empty.
  override val seriesPid: String?
    get() = relations?.seriesPids?.firstOrNull()

  override fun hasCatchup(): Boolean = hasCatchup

  override val playbackEpisodePid: String
    get() = pid

  override val playbackMediaId: String?
    get() = relations?.mediaPid()

  override val productsList: List<ProductProviderBO>
    get() = products

  override fun duration(): Int = duration

  // isLiveContent and isVODContent are exact complements, so any content type other than
  // LIVEEPISODE counts as VOD.
  override fun isLiveContent(): Boolean = contentType == ContentType.LIVEEPISODE

  override fun isVODContent(): Boolean = contentType != ContentType.LIVEEPISODE

  // duration is read as minutes. For example, 45 becomes 45 * 60,000 = 2,700,000 ms.
  override val durationInMillis: Long
    get() = TimeUnit.MINUTES.toMillis(duration.toLong())

  override val expirationUnixTime: Long
    get() = expirationTime

  override fun parentalLevel(): String = parentalLevel

  override fun contentRating(): String = contentRating

  override fun genre(): String = genre

  override fun endTime(): Long = endTime

  override fun carouselImages(): CarouselImages? = carouselImages

  override fun relations(): ContentRelations? = relations

  override fun displayTime(): Long = displayTime

  // The headline and subtitle swap between device kinds. On Android TV the headline comes from the
  // three-argument parseTitle overload applied to seriesTitle, and the subtitle is the plain
  // title. Elsewhere the headline is seriesTitle, and the subtitle comes from the overload applied
  // to the episode title.
  override fun toMiniInfo(): NavigationMiniInfo {
    val title = if (isAndroidTVDevice()) {
      parseTitle(seasonNumber, episodeNumber, seriesTitle)
    } else {
      seriesTitle
    }

    val contentTitle = if (isAndroidTVDevice()) {
      this.title
    } else {
      parseTitle(seasonNumber, episodeNumber, this.title)
    }

    return NavigationMiniInfo(
      contentType, bannerImageURL, title, carouselImages, genre,
      year, parentalLevel, description, subtitle = contentTitle, duration = duration.toDuration(),
      products = products, hasCatchup = hasCatchup, contentRating = contentRating, channelLogoUrl = providerLogoUrl
    )
  }

  // The bookmark is keyed by the media item's pid, or an empty pid when mediaItem is null. It is
  // always created with a zero position and the VOD type.
  override fun toBookmark(mediaItem: MediaBO?): BookmarkBO =
    BookmarkBO(mediaItem?.pid.orEmpty(), type = BookmarkType.VOD, bookmark = 0L)

  // This overload is the same three-argument parseTitle that toMiniInfo uses. The media pid is
  // nullable here and comes straight from relations.
  override fun toNextContentItem(): NextContentItem =
    NextContentItem(pid, contentType, coverImageURL, parseTitle(seasonNumber, episodeNumber, seriesTitle),
      title, genre(), parentalLevel(), duration().toDuration(),
      episodeNumber,
      seasonNumber,
      relations?.mediaPid(), contentRating)

  override fun isSeriesContent() = true

  // Past and future are judged only by endTime against the device clock. With the default endTime
  // of 0, an entry is always past, never future.
  fun isPast(): Boolean = System.currentTimeMillis() > endTime

  fun isFuture(): Boolean = !isPast()

  override fun describeContents() = 0

  // Each write here must match the read at the same position in CREATOR. Inserting, removing or
  // reordering a field on one side shifts every later read.
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(contentType.name)
    out.writeString(pid)
    out.writeString(title)
    out.writeString(coverImageURL)
    out.writeString(bannerImageURL)
    out.writeLong(bookmark)
    // Nullable enums and objects are written as a 0/1 presence flag, followed by the value only
    // when it is present.
    if (bookmarkStatus == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeString(bookmarkStatus.name)
    }
    out.writeString(contentRating)
    if (carouselImages == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      carouselImages.writeToParcel(out, flags)
    }
    out.writeInt(duration)
    out.writeString(description)
    out.writeLong(displayTime)
    out.writeLong(endTime)
    out.writeString(emissionId)
    out.writeString(episodeNumber)
    out.writeLong(expirationTime)
    out.writeString(genre)
    out.writeInt(if (hasCatchup) 1 else 0)
    out.writeInt(if (isRecording) 1 else 0)
    out.writeInt(if (isProgram) 1 else 0)
    out.writeInt(if (isFavorite) 1 else 0)
    out.writeInt(if (isLike) 1 else 0)
    out.writeInt(if (isRated) 1 else 0)
    // Both string lists are written even when empty, because CREATOR unwraps them with !!.
    out.writeStringList(liveChannelPids)
    out.writeStringList(liveSchedulePids)
    out.writeString(providerLogoUrl)
    // originalTitle is the only string written here that may be null, so it is also the only
    // string read back without !!.
    out.writeString(originalTitle)
    out.writeString(recordingStatus.name)
    out.writeString(seriesTitle)
    out.writeString(parentalLevel)
    // The element count is written first so CREATOR knows how many ProductProviderBO entries to
    // read.
    out.writeInt(products.size)
    products.forEach { item ->
      item.writeToParcel(out, flags)
    }
    if (relations == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      relations.writeToParcel(out, flags)
    }
    if (subscriptionType == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeString(subscriptionType.name)
    }
    out.writeString(seasonNumber)
    out.writeLong(startTime)
    out.writeInt(year)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<EpisodeBO> {
      // Arguments are positional and follow the constructor's declaration order, which is also the
      // write order. Enums are restored with valueOf on their names, so renaming an enum constant
      // makes older parcels throw IllegalArgumentException. A null non-nullable string fails with
      // a NullPointerException at its !!.
      override fun createFromParcel(parcel: Parcel) =
        EpisodeBO(
          ContentType.valueOf(parcel.readString()!!),
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readLong(),
          if (parcel.readInt() == 0) null else BookmarkStatus.valueOf(parcel.readString()!!),
          parcel.readString()!!,
          if (parcel.readInt() == 0) null else CarouselImages.CREATOR.createFromParcel(parcel),
          parcel.readInt(),
          parcel.readString()!!,
          parcel.readLong(),
          parcel.readLong(),
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readLong(),
          parcel.readString()!!,
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          parcel.createStringArrayList()!!,
          parcel.createStringArrayList()!!,
          parcel.readString()!!,
          parcel.readString(),
          AgileRecordingStatus.valueOf(parcel.readString()!!),
          parcel.readString()!!,
          parcel.readString()!!,
          mutableListOf<ProductProviderBO>().apply {
            // The count read here is the size written by writeToParcel. A count of zero yields an
            // empty mutable list.
            repeat(parcel.readInt()) {
              add(ProductProviderBO.CREATOR.createFromParcel(parcel))
            }
          },
          if (parcel.readInt() == 0) null else ContentRelations.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0) null else SubscriptionType.valueOf(parcel.readString()!!),
          parcel.readString()!!,
          parcel.readLong(),
          parcel.readInt(),
        )

      // Returns an array of nulls for the platform to fill, as Parcelable.Creator requires.
      override fun newArray(size: Int): Array<EpisodeBO?> {
        return arrayOfNulls(size)
      }
    }
  }
}
