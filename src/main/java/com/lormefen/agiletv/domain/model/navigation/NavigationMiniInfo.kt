/*
 * Holds the summary data for one content item and passes it between Android components through a
 * Parcel. The top-level checkLiveActive function supplies the default live flag from the start and
 * end times, and the subscription type defaults from the product list. writeToParcel and the
 * private Parcel constructor must use the same field order and encoding: booleans travel as 1 or
 * 0, and nullable objects are preceded by a presence int. Equality and hashing look at only seven
 * fields, so two items that differ in, say, type or description still compare equal.
 */
package com.lormefen.agiletv.domain.model.navigation

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.CarouselImages
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.SubscriptionType

// True while the current time lies inside the (startTime, endTime) window of a live event
fun checkLiveActive(startTime: Long, endTime: Long): Boolean {
    // Zero or negative times mean there is no live window, so the result is false. Example with
    // start 1000 and end 2000: at 1000, 1001 <= 1000 fails, so the start instant itself is
    // excluded; at 1999 the result is true; at 2000 the result is false.
    return if (startTime > 0 && endTime > 0) {
        val currentTime = System.currentTimeMillis()
        startTime + 1 <= currentTime && currentTime < endTime
    } else {
        false
    }
}

/**
 * Default arguments are evaluated in declaration order, so activeEvent can use startTime and
 * endTime, and subscriptionType can use products. activeEvent is a snapshot of the clock taken at
 * construction and is not refreshed later.
 */
data class NavigationMiniInfo constructor(
    private val type: ContentType,
    private val imageUrl: String,
    private val title: String,
    private val carouselImages: CarouselImages? = null,
    private val genre: String = String.EMPTY,
    private val year: Int = 0,
    private val parentalLevel: String? = String.EMPTY,
    private val description: String = String.EMPTY,
    private val isSeries: Boolean = false,
    private val typeContent: String = String.EMPTY,
    private val editorialIcon: String = String.EMPTY,
    private val iconMiniInfoText: String = String.EMPTY,
    private val expirationTime: String = String.EMPTY,
    private val wideIcon: Boolean = true,
    private val channelLogoUrl: String = String.EMPTY,
    private val contentRating: String = String.EMPTY,
    private val duration: String = String.EMPTY,
    private val products: List<ProductProviderBO> = emptyList(),
    private val startTime: Long = 0L,
    private val endTime: Long = 0L,
    private val activeEvent: Boolean = checkLiveActive(startTime, endTime),
    private val bookmark: Long = 0L,
    private val hasRecording: Boolean = false,
    private val hasCatchup: Boolean = false,
    private val subtitle: String? = null,
    private val isTVShow: Boolean = false,
    private val subscriptionType: SubscriptionType? = SubscriptionType.getByProductProvidersList(products),
    private val offlineMode: Boolean = false
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each `!!` throws
     * NullPointerException if a non-null field arrives as null; only parentalLevel and subtitle
     * are read as nullable. activeEvent is taken from the parcel rather than recomputed, so it
     * keeps the sender's value.
     */
    private constructor(parcel: Parcel) : this(
        type = ContentType.valueOf(parcel.readString()!!),
        imageUrl = parcel.readString()!!,
        title = parcel.readString()!!,
        carouselImages = if (parcel.readInt() == 0) null else CarouselImages.CREATOR.createFromParcel(parcel),
        genre = parcel.readString()!!,
        year = parcel.readInt(),
        parentalLevel = parcel.readString(),
        description = parcel.readString()!!,
        isSeries = parcel.readInt() != 0,
        typeContent = parcel.readString()!!,
        editorialIcon = parcel.readString()!!,
        iconMiniInfoText = parcel.readString()!!,
        expirationTime = parcel.readString()!!,
        wideIcon = parcel.readInt() != 0,
        channelLogoUrl = parcel.readString()!!,
        contentRating = parcel.readString()!!,
        duration = parcel.readString()!!,
        products = (0 until parcel.readInt()).map { ProductProviderBO.CREATOR.createFromParcel(parcel) },
        startTime = parcel.readLong(),
        endTime = parcel.readLong(),
        activeEvent = parcel.readInt() != 0,
        bookmark = parcel.readLong(),
        hasRecording = parcel.readInt() != 0,
        hasCatchup = parcel.readInt() != 0,
        subtitle = parcel.readString(),
        isTVShow = parcel.readInt() != 0,
        subscriptionType = if (parcel.readInt() == 0) null else SubscriptionType.valueOf(parcel.readString()!!),
        offlineMode = parcel.readInt() != 0
    )

    /**
     * Only title, imageUrl, startTime, endTime, bookmark, hasRecording and channelLogoUrl are
     * compared; every other field is ignored.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is NavigationMiniInfo) {
            title == other.title &&
                    imageUrl == other.imageUrl &&
                    startTime == other.startTime &&
                    endTime == other.endTime &&
                    bookmark == other.bookmark &&
                    hasRecording == other.hasRecording &&
                    channelLogoUrl == other.channelLogoUrl
        } else false
    }

    /**
     * Uses the same seven fields as equals, so objects that are equal also get equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + bookmark.hashCode()
        result = 31 * result + hasRecording.hashCode()
        result = 31 * result + channelLogoUrl.hashCode()
        return result
    }

    /**
     * Any change to the field order here must be mirrored in the Parcel constructor, or every
     * later field is read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(imageUrl)
        parcel.writeString(title)
        // Writes a 1 presence marker followed by the nested data, or a lone 0 when the value is
        // null; the reader checks this marker first.
        carouselImages?.let {
            parcel.writeInt(1)
            carouselImages.writeToParcel(parcel, flags)
        } ?: kotlin.run { parcel.writeInt(0) }
        parcel.writeString(genre)
        parcel.writeInt(year)
        parcel.writeString(parentalLevel)
        parcel.writeString(description)
        parcel.writeInt(if (isSeries) 1 else 0)
        parcel.writeString(typeContent)
        parcel.writeString(editorialIcon)
        parcel.writeString(iconMiniInfoText)
        parcel.writeString(expirationTime)
        parcel.writeInt(if (wideIcon) 1 else 0)
        parcel.writeString(channelLogoUrl)
        parcel.writeString(contentRating)
        parcel.writeString(duration)
        // The size goes first so the reader knows how many ProductProviderBO entries to read back.
        parcel.writeInt(products.size)
        products.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeInt(if (activeEvent) 1 else 0)
        parcel.writeLong(bookmark)
        parcel.writeInt(if (hasRecording) 1 else 0)
        parcel.writeInt(if (hasCatchup) 1 else 0)
        parcel.writeString(subtitle)
        parcel.writeInt(if (isTVShow) 1 else 0)
        // Only the enum name is written, and the reader maps it back with valueOf, which throws if
        // the name does not match any constant.
        subscriptionType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: kotlin.run { parcel.writeInt(0) }
        parcel.writeInt(if (offlineMode) 1 else 0)
    }

    fun getType(): ContentType {
        return type
    }

    fun getGenre(): String {
        return genre
    }

    fun getImageUrl(): String {
        return imageUrl
    }

    fun getYear(): Int {
        return year
    }

    fun getParentalLevel(): String? {
        return parentalLevel
    }

    fun getDescription(): String {
        return description
    }

    fun getExpirationTime(): String {
        return expirationTime
    }

    fun getStartTime(): Long {
        return startTime
    }

    fun getEndTime(): Long {
        return endTime
    }

    fun getHasRecording(): Boolean {
        return hasRecording
    }

    /**
     * A rating made only of whitespace counts as absent.
     */
    fun hasContentRating(): Boolean {
        return contentRating.isNotBlank()
    }

    fun getContentRating(): String {
        return contentRating
    }

    fun getDuration(): String {
        return duration
    }

    fun getChannelLogoUrl(): String {
        return channelLogoUrl
    }

    fun getSubtitle(): String? {
        return subtitle
    }

    fun getTitle(): String {
        return title
    }

    fun isTVShow(): Boolean = isTVShow

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds instances through the private Parcel constructor; newArray returns an array filled
     * with nulls.
     */
    class Creator : Parcelable.Creator<NavigationMiniInfo> {
        override fun createFromParcel(parcel: Parcel): NavigationMiniInfo {
            return NavigationMiniInfo(parcel)
        }

        override fun newArray(size: Int): Array<NavigationMiniInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationMiniInfo> = Creator()
    }
}
