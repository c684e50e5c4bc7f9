/*
 * Turns one row item read from JSON into a domain navigation item. The JSON keys may be in camel
 * case or Pascal case. The public transform first works out the values that several results share:
 * products, joined genres, parental rating, description and the catch-up flag. For each of these,
 * itaasAttributes is preferred over attributes. It then picks the result type from
 * ContentType.byPid(pid). Application items go through transformApplication, which decides between
 * YouTube and a plain app. Collection items transform their nested items recursively and store
 * them as serialized JSON. The nested CarouselImagesDTO reduces each image list to its first
 * usable URL.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.GsonHolder
import com.lormefen.agiletv.data.utils.isFavorite
import com.lormefen.agiletv.data.utils.isLike
import com.lormefen.agiletv.data.utils.isRated
import com.lormefen.agiletv.data.utils.parseStringNumber
import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.CarouselImages
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.CollectionBO
import com.lormefen.agiletv.domain.model.DeeplinkBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.GenreBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.MenuSectionBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.RedirectionBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.UnknownBO
import com.lormefen.agiletv.domain.model.YoutubeBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LiveContentType
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.SectionRedirection
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.enums.SubsectionRedirection
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.dateToMillis
import com.lormefen.agiletv.utils.parallelMap
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Every field is nullable and is read with its own fallback, because a key sent as JSON null
 * replaces the declared default. Most fields are private and are only reached through transform.
 * The names given in each SerializedName annotation are what tie the fields to the payload keys.
 */
data class RowItemDTO(
    @SerializedName(value = "ageRatingPid", alternate = ["AgeRatingPid"])
    private val ageRatingPid: String? = String.EMPTY,
    @SerializedName(value = "attributes", alternate = ["Attributes"])
    val attributes: Attributes? = null,
    @SerializedName(value = "itaasAttributes", alternate = ["ItaasAttributes"])
    val itaasAttributes: Attributes? = null,
    @SerializedName(value = "availableUntil", alternate = ["AvailableUntil"])
    private val availableUntil: Long? = 0L,
    @SerializedName(value = "channelNumber", alternate = ["ChannelNumber"])
    val channelNumber: Int? = 0,
    @SerializedName(value = "description", alternate = ["Description"])
    private val description: String? = String.EMPTY,
    @SerializedName(value = "duration", alternate = ["Duration"])
    private val duration: String? = String.EMPTY,
    @SerializedName(value = "carouselImages", alternate = ["CarouselImages"])
    private val carouselImages: CarouselImagesDTO? = null,
    @SerializedName(value = "contentDuration", alternate = ["ContentDuration"])
    private val contentDuration: String? = String.EMPTY,
    @SerializedName(value = "end", alternate = ["End"])
    private val end: String? = "0",
    @SerializedName(value = "images", alternate = ["Images"])
    private val images: Images? = null,
    @SerializedName(value = "liveChannelPid", alternate = ["LiveChannelPid"])
    private val liveChannelPid: String? = String.EMPTY,
    @SerializedName(value = "liveProgramPid", alternate = ["LiveProgramPid"])
    private val liveProgramPid: String? = String.EMPTY,
    @SerializedName(value = "liveSeriesPid", alternate = ["LiveSeriesPid"])
    private val liveSeriesPid: String? = String.EMPTY,
    @SerializedName(value = "liveSeriesType", alternate = ["LiveSeriesType"])
    private val liveSeriesType: String? = String.EMPTY,
    @SerializedName(value = "moviesNumber", alternate = ["MoviesNumber"])
    val moviesNumber: Int? = 0,
    @SerializedName(value = "pid", alternate = ["Pid"])
    private val pid: String? = String.EMPTY,
    @SerializedName(value = "relations", alternate = ["Relations"])
    private val relations: Relations? = null,
    @SerializedName(value = "start", alternate = ["Start"])
    private val start: String? = "0",
    @SerializedName(value = "seasonNumber", alternate = ["SeasonNumber"])
    val seasonsNumber: Int? = null,
    @SerializedName(value = "episodeNumber", alternate = ["EpisodeNumber"])
    private val episodeNumber: Int? = null,
    @SerializedName(value = "seriesNumber", alternate = ["SeriesNumber"])
    private val seriesNumber: Int? = 0,
    @SerializedName(value = "hasCatchup", alternate = ["HasCatchup"])
    private val hasCatchup: Boolean? = false,
    @SerializedName(value = "title", alternate = ["Title"])
    private val title: String? = String.EMPTY,
    @SerializedName(value = "tags", alternate = ["Tags"])
    private val tags: List<Tags>? = emptyList(),
    @SerializedName(value = "videoUrl", alternate = ["VideoUrl"])
    private val videoUrl: String? = String.EMPTY,
    @SerializedName(value = "appPackage", alternate = ["AppPackage"])
    val appPackage: String? = String.EMPTY,
    @SerializedName(value = "year", alternate = ["Year"])
    private val year: String? = String.EMPTY,
    @SerializedName(value = "genre", alternate = ["Genre"])
    private val genre: String? = String.EMPTY,
    @SerializedName(value = "parentalRating", alternate = ["ParentalRating"])
    private val parentalRating: String? = null,
    @SerializedName(value = "typeContent", alternate = ["TypeContent"])
    private val typeContent: String? = String.EMPTY,
    @SerializedName(value = "iconUrl", alternate = ["IconUrl"])
    val iconUrl: String? = String.EMPTY,
    @SerializedName(value = "wideIcon", alternate = ["WideIcon"])
    val wideIcon: Boolean? = false,
    @SerializedName(value = "collectionData", alternate = ["CollectionData"])
    val collectionData: CollectionData? = CollectionData(),
    @SerializedName(value = "mediaId", alternate = ["MediaId"])
    val mediaId: String? = null,
    @SerializedName(value = "recordingsMediaId", alternate = ["RecordingsMediaId"])
    val recordingsMediaId: String? = null,
    @SerializedName(value = "url", alternate = ["Url"])
    val url: String? = String.EMPTY,
    @SerializedName(value = "deeplinkPackageName", alternate = ["DeeplinkPackageName"])
    val deeplinkPackageName: String? = String.EMPTY,
    @SerializedName(value = "deeplinkClassName", alternate = ["DeeplinkClassName"])
    val deeplinkClassName: String? = String.EMPTY,
    @SerializedName(value = "isFree", alternate = ["IsFree"])
    private val isFree: Boolean? = false,
    @SerializedName(value = "currency", alternate = ["Currency"])
    private val currency: String? = String.EMPTY,
    @SerializedName(value = "price", alternate = ["Price"])
    private val price: Double? = 0.0,
    @SerializedName(value = "asset", alternate = ["Asset"])
    private val asset: AssetDTO? = null,
    @SerializedName(value = "publicUrl", alternate = ["PublicUrl"])
    private val publicUrl: String? = String.EMPTY,
    @SerializedName(value = "sectionRedirection", alternate = ["SectionRedirection"])
    private val sectionRedirection: String? = String.EMPTY,
    @SerializedName(value = "subsectionRedirection", alternate = ["SubsectionRedirection"])
    private val subsectionRedirection: String? = String.EMPTY,
    @SerializedName(value = "rowRedirection", alternate = ["RowRedirection"])
    private val rowRedirection: String? = String.EMPTY,
    @SerializedName(value = "channelPid", alternate = ["ChannelPid"])
    private val channelPid: String? = String.EMPTY,
    @SerializedName(value = "premiumPid", alternate = ["PremiumPid"])
    private val premiumPid: String? = String.EMPTY,
    @SerializedName(value = "deeplinkAndroidStb ", alternate = ["DeeplinkAndroidStb "])
    private val deeplinkAndroidStb: String? = String.EMPTY,
    @SerializedName(value = "deeplinkAndroidMobile ", alternate = ["DeeplinkAndroidMobile "])
    private val deeplinkAndroidMobile: String? = String.EMPTY,
    @SerializedName(value = "deeplinkComponentName ", alternate = ["DeeplinkComponentName "])
    private val deeplinkComponentName: String? = String.EMPTY,
    @SerializedName(value = "keywordId", alternate = ["KeywordId"])
    private val keywordId: String? = String.EMPTY,
    @SerializedName(value = "iconMinfoText", alternate = ["IconMinfoText"])
    private val iconMinfoText: String? = String.EMPTY,
    @SerializedName(value = "youboraLabel", alternate = ["YouboraLabel"])
    val youboraLabel: String? = String.EMPTY,
    @SerializedName(value = "imdbRating", alternate = ["ImdbRating"])
    val imdbRating: String? = String.EMPTY,
    @SerializedName(value = "liveContentType", alternate = ["LiveContentType"])
    val liveContentType: String? = String.EMPTY
) {

    // Describes a nested collection. COLLECTION items take their item count, endpoint, backend and
    // row type (through RowType.byTag) from here. items holds further RowItemDTO values, which are
    // transformed recursively with the same providers.
    data class CollectionData(
        @SerializedName(value = "pid", alternate = ["Pid"])
        private val pid: String? = String.EMPTY,
        @SerializedName(value = "rowType", alternate = ["RowType"])
        val rowType: String? = String.EMPTY,
        @SerializedName(value = "backend", alternate = ["Backend"])
        val backend: String? = String.EMPTY,
        @SerializedName(value = "endpoint", alternate = ["Endpoint"])
        val endpoint: String? = String.EMPTY,
        @SerializedName(value = "items", alternate = ["Items"])
        val items: List<RowItemDTO>? = emptyList(),
    )

    // Holds four image lists for carousel display. The transform below reduces each list to a
    // single URL.
    data class CarouselImagesDTO(
        @SerializedName(value = "title", alternate = ["Title"])
        val title: List<ImageDTO>? = null,
        @SerializedName(value = "titleMobile", alternate = ["TitleMobile"])
        val titleMobile: List<ImageDTO>? = null,
        @SerializedName(value = "background", alternate = ["Background"])
        val background: List<ImageDTO>? = null,
        @SerializedName(value = "backgroundMobile", alternate = ["BackgroundMobile"])
        val backgroundMobile: List<ImageDTO>? = null,
    ) {

        /**
         * A single image entry. Only its url is read, and entries whose url is null or empty are
         * skipped.
         */
        data class ImageDTO(
            @SerializedName(value = "url", alternate = ["Url"])
            val url: String? = String.EMPTY
        )

        /**
         * Each slot of the result is null when its list is null, is empty, or has no entry with a
         * non-empty url. For example, background = [{url:""}, {url:"a.jpg"}] gives "a.jpg".
         */
        fun transform(): CarouselImages {
            return CarouselImages(
                title = titleUrl(),
                titleMobile = titleMobileUrl(),
                background = backgroundUrl(),
                backgroundMobile = backgroundMobileUrl(),
            )
        }

        /**
         * The four helpers work the same way on different lists: each takes the first entry whose
         * url is neither null nor empty.
         */
        private fun backgroundMobileUrl(): String? = backgroundMobile?.firstOrNull {
            !it.url.isNullOrEmpty()
        }?.url

        private fun backgroundUrl(): String? = background?.firstOrNull {
            !it.url.isNullOrEmpty()
        }?.url

        private fun titleMobileUrl(): String? = titleMobile?.firstOrNull {
            !it.url.isNullOrEmpty()
        }?.url

        private fun titleUrl(): String? = title?.firstOrNull {
            !it.url.isNullOrEmpty()
        }?.url
    }

    // The editorial contentDuration wins. Only when it parses to 0 is the plain duration used. A
    // real zero in contentDuration therefore can't be told apart from a missing one. For example,
    // if contentDuration parses to 0 and duration parses to 90, the result is 90.
    private fun parseEditorialDuration(): Int {
        val durationEditorial = contentDuration.parseStringNumber()
        return if (durationEditorial == 0) {
            duration.parseStringNumber()
        } else {
            durationEditorial
        }
    }

    // Builds the result for APPLICATION items. It returns YoutubeBO when videoUrl points at
    // YouTube and ApplicationBO otherwise. Unlike transform, it reads parentalRating straight from
    // this item's own field, with no itaas rating and no ageRatingPid substitution.
    private fun transformApplication(): NavigationRowItem {
        val parentalRating = ParentalRating.fromAgileToValue(parentalRating)
        // isYoutube is null when videoUrl is null, and false when videoUrl is blank or names no
        // YouTube host. Only true leads to YoutubeBO.
        val isYoutube = videoUrl?.let { videoUrl ->
            !videoUrl.isNullOrBlank() && (videoUrl.contains(
                "youtubekids"
            ) || videoUrl.contains("youtube") || videoUrl.contains("youtu.be"))
        }
        return if (isYoutube == true) {
            // Kids content needs both a kids package name and a URL containing "youtubekids". A
            // kids package whose URL only contains "youtube" still gives ContentType.YOUTUBE.
            val isYoutubKid =
                appPackage != null && (appPackage.contains("com.google.android.apps.youtube.kids") || appPackage.contains(
                    "com.google.android.youtube.tvkids"
                ))
            YoutubeBO(
                pid = pid ?: String.EMPTY,
                title = title ?: String.EMPTY,
                coverImageURL = images.coverOrEmpty(),
                contentType = if (isYoutubKid && videoUrl!!.contains("youtubekids")) {
                    ContentType.YOUTUBE_KIDS
                } else {
                    ContentType.YOUTUBE
                },
                year = this.year.parseStringNumber(),
                genre = this.genre ?: String.EMPTY,
                parentalLevel = parentalRating,
                duration = parseEditorialDuration(),
                description = this.description ?: String.EMPTY,
                externalLink = videoUrl ?: String.EMPTY,
                iconImageURL = this.iconUrl ?: images.iconOrEmpty(),
                wideIcon = wideIcon ?: false,
                iconMiniInfoText = iconMinfoText ?: String.EMPTY,
                typeContent = typeContent ?: String.EMPTY,
                bannerImageURL = images.bannerOrEmpty(),
            )
        } else {
            // This is the non-YouTube case: videoUrl is null, blank or doesn't mention YouTube.
            // Here the icon has no fallback to images.
            ApplicationBO(
                pid = pid ?: String.EMPTY,
                title = title ?: String.EMPTY,
                coverImageURL = images.coverOrEmpty(),
                packageName = appPackage ?: String.EMPTY,
                description = description ?: String.EMPTY,
                year = year.parseStringNumber(),
                genre = genre ?: String.EMPTY,
                parentalLevel = parentalRating,
                typeContent = typeContent ?: String.EMPTY,
                duration = parseEditorialDuration(),
                iconImageURL = iconUrl ?: String.EMPTY,
                wideIcon = wideIcon ?: false,
                iconMiniInfoText = iconMinfoText ?: String.EMPTY,
                deeplinkUrl = videoUrl?.takeUnless { it.isEmpty() } ?: deeplinkPackageName ?: "",
                asset = asset?.transform(),
                bannerImageURL = images.bannerOrEmpty(),
            )
        }
    }

    // Maps this item to a domain item, passing userProviders on to each product transform and to
    // every nested collection item. It suspends because products and collection items are
    // transformed through parallelMap. Only the branch chosen from the pid decides which of the
    // shared values computed below are actually used.
    suspend fun transform(userProviders: List<ProviderBO>): NavigationRowItem {
        // A non-null itaasAttributes product list is used even when it is empty; attributes is
        // read only if that list is null. Products whose transform returns null are dropped, so
        // the list can be shorter than the source.
        val productsList =
            (itaasAttributes?.products ?: attributes?.products)?.parallelMap { product ->
                product.transform(userProviders)
            }?.filterNotNull()
        // Genre titles are joined with the default ", " separator, and null titles are skipped.
        // For example, "Drama", null, "Comedy" gives "Drama, Comedy". An empty list gives ""
        // rather than null, so branches that test isNullOrBlank fall back to this.genre.
        val genres = (itaasAttributes?.genres ?: attributes?.genres)?.mapNotNull {
            it.title
        }?.joinToString()
        // Unlike products, an empty itaas rating list falls through to attributes, because
        // firstOrNull returns null for it. The code of the first rating found is used.
        val itaasRating =
            (itaasAttributes?.parentalRatings?.firstOrNull() ?: attributes?.parentalRatings?.firstOrNull())?.code
        // A non-null itaas description is kept even when it is empty. finalDescription below
        // handles that case.
        val description = itaasAttributes?.description ?: attributes?.description ?: ""
        // The itaas or attributes rating code wins over this item's own parentalRating field.
        // Whichever value is chosen goes through fromAgileToValue.
        var parentalRating = ParentalRating.fromAgileToValue(itaasRating ?: parentalRating)
        // An SC rating is replaced by the age rating pid when one is present
        if (parentalRating == ParentalRating.SC.value && !ageRatingPid.isNullOrEmpty()) {
            // ageRatingPid is stored as it is. It does not go through fromAgileToValue.
            parentalRating = ageRatingPid
        }
        // Empty joined descriptions fall back to this item's own description. Only the LiveBO
        // branch uses this value; every other branch reads this.description directly.
        val finalDescription = description.takeUnless { it.isNullOrEmpty() }
            ?: this.description ?: String.EMPTY
        // The itaas flag wins over this item's own hasCatchup. Both LIVE results use it.
        val hasCatchup = itaasAttributes?.hasCatchup ?: this.hasCatchup ?: false

        // The type comes from the pid alone. Only LIVE (end time), APPLICATION (video URL) and the
        // fallback branch (appPackage, asset) look at other fields to choose between results.
        return when (ContentType.byPid(pid)) {
            ContentType.MOVIE -> {
                // For movies, the landscape image is the main cover and falls back to the banner.
                // The cover image becomes the vertical art. The subscription type is derived from
                // the filtered products.
                MovieBO(
                    pid = pid ?: String.EMPTY,
                    title = title ?: String.EMPTY,
                    coverImageURL = images.landscapeOrBanner(),
                    bannerImageURL = images.bannerOrLandscape(),
                    verticalImageURL = images.coverOrEmpty(),
                    genre = genres ?: String.EMPTY,
                    year = this.year.parseStringNumber(),
                    parentalLevel = parentalRating,
                    duration = parseEditorialDuration(),
                    expirationTime = availableUntil ?: 0,
                    description = this.description ?: String.EMPTY,
                    products = productsList ?: emptyList(),
                    isFavorite = tags.isFavorite(),
                    isRated = tags.isRated(),
                    isLike = tags.isLike(),
                    relations = relations?.transform(),
                    contentRating = imdbRating ?: String.EMPTY,
                    subscriptionType = SubscriptionType.getByProductProvidersList(productsList ?: emptyList()),
                    carouselImages = carouselImages?.transform(),
                )
            }

            ContentType.MEDIA -> {
                // A null availableUntil becomes -1 here, while every other branch uses 0.
                MediaBO(
                    pid = pid ?: String.EMPTY,
                    availableUntil = availableUntil ?: -1,
                    publicUrl = publicUrl ?: String.EMPTY,
                    relations = relations?.transform(),
                )
            }

            ContentType.PERSON -> {
                // Artists carry only a pid and a title.
                ArtistBO(pid = pid ?: String.EMPTY, title = title ?: String.EMPTY)
            }

            ContentType.GENRE -> {
                // The title is the translation for the device language, for example "en", when
                // attributes has one, then the plain title, then "".
                GenreBO(
                    pid = pid ?: String.EMPTY,
                    title = attributes?.translationsAsMap?.get(Locale.getDefault()?.language)
                        ?: title ?: String.EMPTY,
                    moviesNumber = moviesNumber ?: 0,
                    seasonsNumber = seasonsNumber ?: 0,
                    seriesNumber = seriesNumber ?: 0,
                )
            }

            ContentType.COLLECTION -> {
                // numberOfItems counts the raw nested items before any transform.
                CollectionBO(
                    pid = pid ?: String.EMPTY,
                    title = title ?: String.EMPTY,
                    coverImageURL = images.coverOrEmpty(),
                    numberOfItems = collectionData?.items?.size ?: 0,
                    description = this.description ?: String.EMPTY,
                    collectionEndpoint = collectionData?.endpoint ?: String.EMPTY,
                    collectionBackend = collectionData?.backend ?: String.EMPTY,
                    collectionRowType = RowType.byTag(collectionData?.rowType),
                    collectionItems = GsonHolder.gson.toJson(
                        collectionData?.items?.parallelMap { item ->
                            item.transform(userProviders)
                        }?.associate {
                            GsonHolder.gson.toJson(it) to it::class.java.name // associate key -> value , this case key= data and value = class
                        } ?: emptyMap<String, String>()
                    ), //Serialized Data
                )
            }

            ContentType.SERIES -> {
                // The season count is the size of relations.seasonPids, not the seasonsNumber
                // field. It is null when relations or that list is null. No year is passed for
                // series.
                SeriesBO(
                    pid = pid ?: String.EMPTY,
                    title = title ?: String.EMPTY,
                    coverImageURL = images.landscapeOrBanner(),
                    bannerImageURL = images.bannerOrLandscape(),
                    verticalImageURL = images.coverOrEmpty(),
                    genre = genres ?: String.EMPTY,
                    parentalLevel = parentalRating,
                    duration = parseEditorialDuration(),
                    expirationTime = availableUntil ?: 0,
                    description = this.description ?: String.EMPTY,
                    products = productsList ?: emptyList(),
                    isFavorite = tags.isFavorite(),
                    isRated = tags.isRated(),
                    isLike = tags.isLike(),
                    relations = relations?.transform(),
                    seasonsNumber = relations?.seasonPids?.size,
                    contentRating = imdbRating ?: String.EMPTY,
                    subscriptionType = SubscriptionType.getByProductProvidersList(productsList ?: emptyList()),
                    carouselImages = carouselImages?.transform(),
                )
            }

            ContentType.EPISODE -> {
                // Joined genres are used when present and the raw genre field otherwise. Season
                // and episode numbers become strings, or "" when absent.
                EpisodeBO(
                    contentType = ContentType.EPISODE,
                    pid = pid ?: String.EMPTY,
                    title = title ?: String.EMPTY,
                    coverImageURL = images.landscapeOrBanner(),
                    bannerImageURL = images.bannerOrLandscape(),
                    genre = if (genres.isNullOrBlank()) this.genre ?: "" else genres,
                    parentalLevel = parentalRating,
                    duration = parseEditorialDuration(),
                    description = this.description ?: String.EMPTY,
                    products = productsList ?: emptyList(),
                    contentRating = imdbRating ?: String.EMPTY,
                    year = this.year.parseStringNumber(),
                    seasonNumber = seasonsNumber?.toString() ?: String.EMPTY,
                    episodeNumber = episodeNumber?.toString() ?: String.EMPTY,
                    relations = relations?.transform(),
                    carouselImages = carouselImages?.transform(),
                    liveSchedulePids = relations?.liveSchedulePids ?: emptyList()
                )
            }

            ContentType.LIVE -> {
                // start and end are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss. A null field
                // gives 0L.
                val start = this.start?.let { start ->
                    start.dateToMillis("yyyy-MM-dd'T'HH:mm:ss")
                } ?: 0L
                val finish = this.end?.let { end ->
                    end.dateToMillis("yyyy-MM-dd'T'HH:mm:ss")
                } ?: 0L
                // A programme whose end time is known and already past becomes catch-up content.
                // For example, if end parses to 1000 and the clock reads 1001, this gives
                // CatchUpBO. An end of 0 never counts as past, so the item stays live.
                if (finish > 0 && System.currentTimeMillis() > finish) {
                    // Episode number, season number and year are read from attributes here, not
                    // from this item's own fields. availableUntil fills both expiration values.
                    CatchUpBO(
                        pid = pid ?: String.EMPTY,
                        title = title ?: String.EMPTY,
                        coverImageURL = images.landscapeOrBanner(),
                        bannerImageURL = images.bannerOrLandscape(),
                        contentRating = imdbRating ?: String.EMPTY,
                        description = this.description ?: String.EMPTY,
                        episodeNumber = attributes?.episodeNumber ?: String.EMPTY,
                        carouselImages = carouselImages?.transform(),
                        endTime = finish,
                        expirationTime = availableUntil ?: 0,
                        expirationEpg = availableUntil ?: 0,
                        genre = if (genres.isNullOrBlank()) this.genre ?: "" else genres,
                        hasCatchup = hasCatchup,
                        liveChannelPid = liveChannelPid ?: String.EMPTY,
                        liveProgramPid = liveProgramPid ?: String.EMPTY,
                        liveSeriesPid = liveSeriesPid ?: String.EMPTY,
                        parentalLevel = parentalRating,
                        relations = relations?.transform(),
                        seasonNumber = attributes?.seasonNumber ?: String.EMPTY,
                        startTime = start,
                        year = attributes?.year ?: 0,
                    )
                } else {
                    // The local value shadows the field. The isTVShow and isSeries lines below
                    // therefore map this.liveContentType again from the raw string.
                    val liveContentType = LiveContentType.Companion.valueOf(liveContentType)
                    LiveBO(
                        pid = pid ?: String.EMPTY,
                        title = title ?: String.EMPTY,
                        coverImageURL = images.landscapeOrBanner(),
                        liveProgramPid = liveProgramPid ?: String.EMPTY,
                        liveSeriesPid = liveSeriesPid ?: String.EMPTY,
                        liveContentType = liveContentType,
                        carouselImages = carouselImages?.transform(),
                        startTime = start,
                        endTime = finish,
                        bannerImageURL = images.bannerOrLandscape(),
                        genre = if (genres.isNullOrBlank()) this.genre ?: "" else genres,
                        year = this.year.parseStringNumber(),
                        parentalLevel = parentalRating,
                        description = finalDescription,
                        liveChannelPid = liveChannelPid ?: String.EMPTY,
                        isTVShow = LiveContentType.isTVShow(LiveContentType.Companion.valueOf(this.liveContentType)),
                        isSeries = LiveContentType.isSeries(LiveContentType.Companion.valueOf(this.liveContentType)),
                        episodeNumber = episodeNumber?.toString() ?: String.EMPTY,
                        seasonNumber = seasonsNumber?.toString() ?: String.EMPTY,
                        relations = relations?.transform(),
                        channel = attributes?.liveChannel?.firstOrNull()?.transform(),
                        isFavorite = tags.isFavorite(),
                        isLike = tags.isLike(),
                        isRated = tags.isRated(),
                        canRecord = attributes?.canRecord ?: false,
                        hasCatchup = hasCatchup,
                        keywordId = keywordId ?: String.EMPTY,
                        contentRating = imdbRating ?: String.EMPTY,
                    )
                }
            }

            ContentType.CATCHUP -> {
                // Catch-up covers fall back to the cover image rather than the banner.
                CatchUpBO(
                    pid = pid ?: String.EMPTY,
                    title = title ?: String.EMPTY,
                    coverImageURL = images.landscapeOrCover(),
                    asset = asset?.transform(),
                    bannerImageURL = images.bannerOrLandscape(),
                    carouselImages = carouselImages?.transform(),
                    description = this.description ?: String.EMPTY,
                    duration = parseEditorialDuration(),
                    genre = if (genres.isNullOrBlank()) this.genre ?: "" else genres,
                    year = this.year.parseStringNumber(),
                    parentalLevel = parentalRating,
                )
            }

            ContentType.REDIRECTION -> {
                // The explicit return gives the same result as the other branches, because the
                // when is itself the returned value.
                return RedirectionBO(
                    pid = pid ?: String.EMPTY,
                    title = title ?: String.EMPTY,
                    coverImageURL = images.coverOrEmpty(),
                    description = this.description ?: String.EMPTY,
                    year = year.parseStringNumber(),
                    genre = genre ?: String.EMPTY,
                    parentalLevel = parentalRating,
                    typeContent = typeContent ?: String.EMPTY,
                    duration = parseEditorialDuration(),
                    bannerImageURL = images.bannerOrEmpty(),
                    iconImageURL = iconUrl ?: String.EMPTY,
                    wideIcon = wideIcon ?: false,
                    iconMiniInfoText = iconMinfoText ?: String.EMPTY,
                    sectionRedirection = SectionRedirection.byValue(sectionRedirection),
                    subsectionRedirection = SubsectionRedirection.Companion.valueOf(subsectionRedirection),
                    rowRedirection = rowRedirection ?: String.EMPTY,
                    channelPid = channelPid ?: String.EMPTY,
                    premiumPid = premiumPid ?: String.EMPTY,
                )

            }

            ContentType.MENU -> {
                // A menu entry carries only identity, its label and the mapped section.
                MenuSectionBO(
                    pid = pid ?: String.EMPTY,
                    title = title ?: String.EMPTY,
                    youboraLabel = youboraLabel ?: String.EMPTY,
                    sectionRedirection = SectionRedirection.byValue(sectionRedirection)
                )
            }

            ContentType.APPLICATION -> {
                transformApplication()
            }
            // The deeplink URL comes from url, not from videoUrl.
            ContentType.DEEPLINK -> DeeplinkBO(
                pid = pid ?: String.EMPTY,
                title = title ?: String.EMPTY,
                packageName = deeplinkPackageName ?: String.EMPTY,
                deepLinkUrl = url ?: String.EMPTY,
                className = deeplinkClassName ?: String.EMPTY,
            )

            else -> {
                // Pids of other types fall back by content. A non-empty appPackage gives
                // ApplicationBO, whose deeplinkUrl is deeplinkPackageName with no videoUrl check
                // and no YouTube check. The rating comes only from the raw field, skipping the
                // itaas and ageRatingPid rules.
                if (!appPackage.isNullOrEmpty()) {
                    ApplicationBO(
                        pid = pid ?: String.EMPTY,
                        title = title ?: String.EMPTY,
                        coverImageURL = images.coverOrEmpty(),
                        packageName = appPackage,
                        description = this.description ?: String.EMPTY,
                        year = year.parseStringNumber(),
                        genre = genre ?: String.EMPTY,
                        parentalLevel = ParentalRating.fromAgileToValue(this.parentalRating),
                        typeContent = typeContent ?: String.EMPTY,
                        duration = parseEditorialDuration(),
                        deeplinkUrl = deeplinkPackageName ?: String.EMPTY,
                        asset = asset?.transform(),
                        bannerImageURL = images.bannerOrEmpty(),
                        iconImageURL = iconUrl ?: String.EMPTY,
                        wideIcon = wideIcon ?: false,
                        iconMiniInfoText = iconMinfoText ?: String.EMPTY,
                    )
                } else if (asset != null) {
                    // With no app package but an asset, the item becomes catch-up content. asset
                    // is a val, so it is already known to be non-null here.
                    CatchUpBO(
                        pid = pid ?: String.EMPTY,
                        title = title ?: String.EMPTY,
                        coverImageURL = images.landscapeOrCover(),
                        asset = asset.transform(),
                        bannerImageURL = images.bannerOrLandscape(),
                        carouselImages = carouselImages?.transform(),
                        description = this.description ?: String.EMPTY,
                        duration = parseEditorialDuration(),
                        genre = if (genres.isNullOrBlank()) this.genre ?: "" else genres,
                        parentalLevel = ParentalRating.fromAgileToValue(this.parentalRating),
                        year = this.year.parseStringNumber(),
                    )
                } else {
                    // Anything else keeps only its pid, title and cover image.
                    UnknownBO(
                        pid = pid ?: String.EMPTY,
                        title = title ?: String.EMPTY,
                        coverImageURL = images.coverOrEmpty(),
                    )
                }
            }
        }
    }
}
