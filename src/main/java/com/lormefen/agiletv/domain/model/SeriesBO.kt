/*
 * SeriesBO holds one series for navigation rows and detail screens: it answers the VodBOWrapper
 * queries from its constructor fields, builds a NavigationMiniInfo summary, and turns a chosen
 * media item into a VOD bookmark. It moves between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order, and
 * each nullable object or number is preceded by an int flag, 0 for absent and 1 for present. A new
 * constructor field has to be added to both methods at the same position, or every field after it
 * is read wrongly.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.BookmarkType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.enums.VodIconType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.TaggeableNavigationRowItem
import com.lormefen.agiletv.domain.utils.toDuration

/**
 * Every parameter has a default, so SeriesBO() builds an empty series. Private fields are read
 * only by the overrides below, toMiniInfo and the parcel code.
 */
data class SeriesBO(
    override val pid: String = String.EMPTY,
    override val title: String = String.EMPTY,
    override val coverImageURL: String = String.EMPTY,
    val bannerImageURL: String = String.EMPTY,
    private val verticalImageURL: String = String.EMPTY,
    val genre: String = String.EMPTY,
    val parentalLevel: String? = String.EMPTY,
    private val duration: Int = 0,
    private val expirationTime: Long = 0L,
    private val description: String = String.EMPTY,
    val products: List<ProductProviderBO> = listOf(),
    private val isRecommended: Boolean = false,
    private val isFavorite: Boolean = false,
    private val isRated: Boolean = false,
    private val isLike: Boolean = false,
    private val seasonsNumber: Int? = 0,
    val relations: ContentRelations? = null,
    val subscriptionType: SubscriptionType? = SubscriptionType.Unknown,
    val firstEpisode: EpisodeBO? = null,
    val providerLogoUrl: String = String.EMPTY,
    private val contentRating: String = String.EMPTY,
    private val carouselImages: CarouselImages? = null
) : TaggeableNavigationRowItem(), VodBOWrapper, Parcelable {
    override fun isFavorite() = isFavorite
    override fun isLike() = isLike
    override val contentType = ContentType.SERIES

    override fun relations(): ContentRelations? = relations

    override val productsList: List<ProductProviderBO> get() = products

    /**
     * Computed again on each read by getVodIconType from the current products list.
     */
    val vodIconType: VodIconType
        get() = getVodIconType(products)

    fun isVODPremium(): Boolean = isPremium(products)

    override fun isRated(): Boolean = isRated

    override fun genre(): String = genre

    /**
     * A null parentalLevel becomes an empty string here, while toMiniInfo passes the raw nullable
     * value through.
     */
    override fun parentalLevel(): String = parentalLevel ?: ""

    override fun carouselImages(): CarouselImages? = carouselImages
    override fun contentRating(): String = contentRating


    /**
     * Playback starts from the first episode's pid, which is null when no firstEpisode was given.
     * The media id is likewise null without relations.
     */
    override val playbackEpisodePid: String? get() = firstEpisode?.pid
    override val playbackMediaId: String? get() = relations?.mediaPid()
    override val expirationUnixTime: Long get() = expirationTime
    /**
     * A series acts as its own series, so its pid is returned.
     */
    override val seriesPid: String get() = pid

    override fun isVODContent(): Boolean = true

    /**
     * The bookmark comes only from the media item, not from this series. A null item gives an
     * empty pid, and the position is always 0L.
     */
    override fun toBookmark(mediaItem: MediaBO?): BookmarkBO {
        return BookmarkBO(
            pid = mediaItem?.pid ?: "",
            type = BookmarkType.VOD,
            bookmark = 0L
        )
    }

    /**
     * The summary uses the banner image rather than the cover or vertical image. The duration is
     * converted with toDuration.
     */
    override fun toMiniInfo(): NavigationMiniInfo {
        return NavigationMiniInfo(
            type = contentType,
            imageUrl = bannerImageURL,
            title = title,
            carouselImages = carouselImages,
            genre = genre,
            parentalLevel = parentalLevel,
            description = description,
            duration = duration.toDuration(),
            expirationTime = parseExpirationTime(),
            products = products,
            channelLogoUrl = providerLogoUrl,
            contentRating = contentRating,
            subscriptionType = subscriptionType
        )
    }

    override fun describeContents(): Int = 0

    /**
     * flags is passed on unchanged to every nested object that writes itself.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pid)
        dest.writeString(title)
        dest.writeString(coverImageURL)
        dest.writeString(bannerImageURL)
        dest.writeString(verticalImageURL)
        dest.writeString(genre)
        // writeString accepts null, and the reader reads this field without !!, so a null
        // parentalLevel survives the round trip.
        dest.writeString(parentalLevel)
        dest.writeInt(duration)
        dest.writeLong(expirationTime)
        dest.writeString(description)
        // The count goes before the items so the reader knows how many ProductProviderBO entries
        // to rebuild.
        dest.writeInt(products.size)
        products.forEach { it.writeToParcel(dest, flags) }
        // Booleans are stored as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (isRecommended) 1 else 0)
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeInt(if (isRated) 1 else 0)
        dest.writeInt(if (isLike) 1 else 0)
        // A seasonsNumber of 3 writes 1 and then 3, while null writes only 0. The reader checks
        // the flag before reading a value.
        if (seasonsNumber == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(seasonsNumber)
        }
        if (relations == null) dest.writeInt(0) else {
            dest.writeInt(1)
            relations.writeToParcel(dest, flags)
        }
        if (subscriptionType == null) dest.writeInt(0) else {
            dest.writeInt(1)
            // The enum is stored by its name. The reader's valueOf throws IllegalArgumentException
            // if no constant has that name.
            dest.writeString(subscriptionType.name)
        }
        if (firstEpisode == null) dest.writeInt(0) else {
            dest.writeInt(1)
            firstEpisode.writeToParcel(dest, flags)
        }
        dest.writeString(providerLogoUrl)
        dest.writeString(contentRating)
        if (carouselImages == null) dest.writeInt(0) else {
            dest.writeInt(1)
            carouselImages.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeriesBO> = object : Parcelable.Creator<SeriesBO> {
            override fun createFromParcel(source: Parcel): SeriesBO {
                // Non-null strings are forced with !!, so a null at one of these positions throws
                // NullPointerException. The read order mirrors writeToParcel line by line.
                val pid = source.readString()!!
                val title = source.readString()!!
                val coverImageURL = source.readString()!!
                val bannerImageURL = source.readString()!!
                val verticalImageURL = source.readString()!!
                val genre = source.readString()!!
                val parentalLevel = source.readString()
                val duration = source.readInt()
                val expirationTime = source.readLong()
                val description = source.readString()!!
                val productsSize = source.readInt()
                // productsSize items are read one after another from the same parcel, and a count
                // of 0 gives an empty list.
                val products = MutableList(productsSize) { ProductProviderBO.CREATOR.createFromParcel(source) }

                val isRecommended = source.readInt() != 0
                val isFavorite = source.readInt() != 0
                val isRated = source.readInt() != 0
                val isLike = source.readInt() != 0
                // The flag int is read first, and a second int is read only when the flag is
                // nonzero.
                val seasonsNumber = if (source.readInt() == 0) null else source.readInt()
                val relations = if (source.readInt() == 0) null else ContentRelations.CREATOR.createFromParcel(source)
                val subscriptionType = if (source.readInt() == 0) null else SubscriptionType.valueOf(source.readString()!!)
                val firstEpisode = if (source.readInt() == 0) null else EpisodeBO.CREATOR.createFromParcel(source)
                val providerLogoUrl = source.readString()!!
                val contentRating = source.readString()!!
                val carouselImages = if (source.readInt() == 0) null else CarouselImages.CREATOR.createFromParcel(source)
                return SeriesBO(
                    pid = pid,
                    title = title,
                    coverImageURL = coverImageURL,
                    bannerImageURL = bannerImageURL,
                    verticalImageURL = verticalImageURL,
                    genre = genre,
                    parentalLevel = parentalLevel,
                    duration = duration,
                    expirationTime = expirationTime,
                    description = description,
                    products = products,
                    isRecommended = isRecommended,
                    isFavorite = isFavorite,
                    isRated = isRated,
                    isLike = isLike,
                    seasonsNumber = seasonsNumber,
                    relations = relations,
                    subscriptionType = subscriptionType,
                    firstEpisode = firstEpisode,
                    providerLogoUrl = providerLogoUrl,
                    contentRating = contentRating,
                    carouselImages = carouselImages
                )
            }

            // Android uses this to allocate arrays of SeriesBO, with every slot starting as null.
            override fun newArray(size: Int): Array<SeriesBO?> = arrayOfNulls(size)
        }
    }

}
