/*
 * MovieBO is a parcelable movie model whose constructor parameters all have defaults, so it can be
 * built from partial data. It fulfils the navigation-row and VOD wrapper contracts by exposing its
 * fields through overridden getters. Some of those getters derive values: milliseconds from the
 * minute duration, a media id from relations, an icon type from products. toMiniInfo gathers the
 * display fields into one NavigationMiniInfo.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcelable
import com.lormefen.agiletv.domain.model.enums.BookmarkType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.enums.VodIconType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.TaggeableNavigationRowItem
import com.lormefen.agiletv.domain.utils.toDuration
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize

@Suppress("BooleanPropertyNaming")
@Parcelize
data class MovieBO(
    override val pid: String = "",
    override val title: String = "",
    override val coverImageURL: String = "",
    val bannerImageURL: String = "",
    val verticalImageURL: String = "",
    val genre: String = "",
    val year: Int = 0,
    val parentalLevel: String? = "",
    val duration: Int = 0,
    val expirationTime: Long = 0,
    val description: String = "",
    val products: List<ProductProviderBO> = listOf(),
    val isRecommended: Boolean = false,
    private val isFavorite: Boolean = false,
    private val isRated: Boolean = false,
    private val isLike: Boolean = false,
    val relations: ContentRelations? = null,
    val subscriptionType: SubscriptionType? = SubscriptionType.Unknown,
    val providerLogoUrl: String = "",
    val contentRating: String = "",
    val carouselImages: CarouselImages? = null,
) : TaggeableNavigationRowItem(), VodBOWrapper, Parcelable {
    /**
     * The private flags are exposed only through these interface functions, so callers cannot read
     * them as properties.
     */
    override fun isFavorite() = isFavorite
    override fun isRated() = isRated
    override fun isLike() = isLike

    override val contentType = ContentType.MOVIE
    override fun isVODContent(): Boolean =
        true

    /**
     * Recomputed from products on every read; it is not a constructor property, so Parcelize does
     * not write it into the parcel.
     */
    val vodIconType: VodIconType
        get() = getVodIconType(products)

    /**
     * Null whenever relations is null; otherwise whatever mediaPid() returns.
     */
    override val playbackMediaId: String?
        get() = relations?.mediaPid()

    /**
     * duration holds minutes, so 90 becomes 5,400,000 milliseconds.
     */
    override val durationInMillis: Long
        get() = TimeUnit.MINUTES.toMillis(duration.toLong())

    override val productsList: List<ProductProviderBO>
        get() = products

    override val expirationUnixTime: Long
        get() = expirationTime

    override fun relations(): ContentRelations? = relations

    /**
     * Only the media item's pid goes into the bookmark, never the movie's own pid; a null
     * mediaItem yields an empty pid.
     */
    override fun toBookmark(mediaItem: MediaBO?): BookmarkBO {
        return BookmarkBO(
            pid = mediaItem?.pid ?: "",
            type = BookmarkType.VOD,
        )
    }

    /**
     * A null parentalLevel becomes an empty string here, while toMiniInfo passes the raw nullable
     * value on.
     */
    override fun parentalLevel(): String {
        return parentalLevel ?: ""
    }

    override fun genre(): String {
        return genre
    }

    override fun contentRating(): String {
        return contentRating
    }

    override fun carouselImages(): CarouselImages? {
        return carouselImages
    }

    /**
     * The mini info takes bannerImageURL as its image rather than coverImageURL, and fills
     * channelLogoUrl from providerLogoUrl.
     */
    override fun toMiniInfo(): NavigationMiniInfo {
        val movieDuration = duration.toDuration()
        val expirationTime = parseExpirationTime()
        return NavigationMiniInfo(
            type = contentType,
            imageUrl = bannerImageURL,
            title = title,
            carouselImages = carouselImages,
            genre = genre,
            year = year,
            parentalLevel = parentalLevel,
            description = description,
            expirationTime = expirationTime,
            channelLogoUrl = providerLogoUrl,
            contentRating = contentRating,
            duration = movieDuration,
            products = products,
            subscriptionType = subscriptionType,
        )
    }
}
