/*
 * Holds a live program's catalog data and lets it travel between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. Nullable values are preceded by an int presence flag, and the
 * products list is preceded by its size. seriesPid and toMiniInfo build navigation data from the
 * stored fields, and CREATOR is what Android uses to rebuild instances.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LiveContentType
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.TaggeableNavigationRowItem
import com.lormefen.agiletv.domain.utils.toDuration

data class ProgramBO(
    override val pid: String = String.EMPTY,
    override val title: String = String.EMPTY,
    override val coverImageURL: String = String.EMPTY,
    val bannerImageURL: String = String.EMPTY,
    private val genre: String = String.EMPTY,
    val year: Int = 0,
    val parentalLevel: String? = String.EMPTY,
    private val duration: Int = 0,
    val description: String = String.EMPTY,
    private val products: List<ProductProviderBO> = emptyList(),
    private val isRecommended: Boolean = false,
    private val isFavorite: Boolean = false,
    private val isRated: Boolean = false,
    private val isLike: Boolean = false,
    private val seasonsNumber: Int? = 0,
    val liveChannelPids: List<String>? = null,
    val relations: ContentRelations? = null,
    private val liveContentType: LiveContentType = LiveContentType.UNKNOWN,
    private val subscriptionType: SubscriptionType? = SubscriptionType.Unknown,
    val channelLogoUrl: String = String.EMPTY,
) : TaggeableNavigationRowItem() {
    override fun isFavorite() = isFavorite
    override fun isRated() = isRated
    override fun isLike() = isLike
  override fun describeContents() = 0

  /**
   * Reads values by position to match writeToParcel, so reordering either side alone shifts every
   * later field. Null strings become empty via orEmpty, except parentalLevel, which keeps null.
   */
  constructor(parcelIn: Parcel) : this(
      parcelIn.readString().orEmpty(),
      parcelIn.readString().orEmpty(),
      parcelIn.readString().orEmpty(),
      parcelIn.readString().orEmpty(),
      parcelIn.readString().orEmpty(),
      parcelIn.readInt(),
      parcelIn.readString(),
      parcelIn.readInt(),
      parcelIn.readString().orEmpty(),
      parcelIn.run {
    // Products are length-prefixed: a written size of 2 reads exactly two ProductProviderBO
    // records from the same parcel.
    val size = readInt()
    mutableListOf<ProductProviderBO>().apply {
      repeat(size) {
        add(ProductProviderBO.CREATOR.createFromParcel(this@run))
      }
    }
  },
      parcelIn.readInt() != 0,
      parcelIn.readInt() != 0,
      parcelIn.readInt() != 0,
      parcelIn.readInt() != 0,
      parcelIn.run {
    // A leading 0 means null; otherwise the next int is the value, so reading 1 then 3 gives
    // seasonsNumber 3.
    if (readInt() == 0)
      null
    else
      readInt()
  },
      parcelIn.createStringArrayList()?.toList(),
      parcelIn.run {
    if (readInt() == 0)
      null
    else
      ContentRelations.CREATOR.createFromParcel(this)
  },
      LiveContentType.valueOf(parcelIn.readString()!!),
      parcelIn.run {
    if (readInt() == 0)
      null
    else
      SubscriptionType.valueOf(parcelIn.readString()!!)
  }
          ,
      parcelIn.readString().orEmpty()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(pid)
    parcel.writeString(title)
    parcel.writeString(coverImageURL)
    parcel.writeString(bannerImageURL)
    parcel.writeString(genre)
    parcel.writeInt(year)
    parcel.writeString(parentalLevel)
    parcel.writeInt(duration)
    parcel.writeString(description)
    parcel.writeInt(products.size)
    products.forEach { it.writeToParcel(parcel, flags) }
    // Booleans are stored as 1 or 0 and read back as nonzero checks.
    parcel.writeInt(if (isRecommended) 1 else 0)
    parcel.writeInt(if (isFavorite) 1 else 0)
    parcel.writeInt(if (isRated) 1 else 0)
    parcel.writeInt(if (isLike) 1 else 0)
    // The presence flag lets the reader tell a null seasons count apart from 0.
    seasonsNumber.apply {
      if (this == null) parcel.writeInt(0)
      else {
        parcel.writeInt(1)
        parcel.writeInt(this)
      }
    }
    // A null list is written with a marker that createStringArrayList reads back as null, so no
    // separate flag is needed.
    parcel.writeStringList(liveChannelPids)
    relations.apply {
      if (this == null) parcel.writeInt(0)
      else {
        parcel.writeInt(1)
        writeToParcel(parcel, flags)
      }
    }
    // The enum is stored by name, so renaming a constant breaks reading parcels written with the
    // old name.
    parcel.writeString(this.liveContentType.name)
    subscriptionType.apply {
      if (this == null) parcel.writeInt(0)
      else {
        parcel.writeInt(1)
        parcel.writeString(this.name)
      }
    }
    parcel.writeString(channelLogoUrl)
  }


  /**
   * Only the first series pid is used; the result is null when relations or its list is null or
   * the list is empty.
   */
  override val seriesPid: String?
    get() = relations?.seriesPids?.firstOrNull()


  /**
   * Uses the banner image rather than the cover and converts the integer duration with toDuration.
   */
  override fun toMiniInfo() = NavigationMiniInfo(
      type = contentType,
      imageUrl = bannerImageURL,
      title = title,
      genre = genre,
      year = year,
      parentalLevel = parentalLevel,
      description = description,
      products = products,
      duration = duration.toDuration(),
      subscriptionType = subscriptionType,
  )

  /**
   * Fixed for every instance rather than taken from input, as is isLiveContent below.
   */
  override val contentType: ContentType = ContentType.LIVEPROGRAM

  override fun isLiveContent(): Boolean =
    true


  /**
   * Naming the companion CREATOR exposes the static field that Android's Parcelable machinery
   * looks up.
   */
  companion object CREATOR : Parcelable.Creator<ProgramBO> {
    override fun createFromParcel(parcel: Parcel): ProgramBO {
      return ProgramBO(parcel)
    }

    /**
     * Returns an array of null slots for the caller to fill.
     */
    override fun newArray(size: Int): Array<ProgramBO?> {
      return arrayOfNulls(size)
    }
  }
}
