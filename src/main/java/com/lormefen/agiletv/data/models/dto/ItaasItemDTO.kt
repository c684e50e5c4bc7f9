/*
 * Holds one item as the ITAAS backend returns it and turns it into a navigation row item. Gson
 * fills the nullable fields, and every field has a fallback, so partial JSON still yields an
 * object. transform runs once per item. It first derives the values shared across branches:
 * product providers, genre text, parental rating, description and the catch-up flags. It then
 * picks the domain type from the content type that ContentType.byPid gives for pid. A LIVE item is
 * further split by its end time into a catch-up item or a live item.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.CollectionBO
import com.lormefen.agiletv.domain.model.DeeplinkBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.GenreBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.PremiumProviderBO
import com.lormefen.agiletv.domain.model.ProgramBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.SeasonBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.TopicBO
import com.lormefen.agiletv.domain.model.UnknownBO
import com.lormefen.agiletv.domain.model.YoutubeBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LiveContentType
import com.lormefen.agiletv.domain.model.enums.ProviderType
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.dateToMillis
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Each field accepts either the lower-camel or the capitalised JSON key through the Gson alternate
 * list. For iconImage and logoImage the capitalised key is the primary one, and the primary name
 * is what Gson writes when serializing. Any field can still end up null when the JSON holds an
 * explicit null, so transform never reads one without a fallback.
 */
data class ItaasItemDTO(
    @SerializedName(value = "ageRatingPid", alternate = ["AgeRatingPid"]) val ageRatingPid: String? = String.EMPTY,
    @SerializedName(value = "attributes", alternate = ["Attributes"]) val attributes: Attributes? = null,
    @SerializedName(value = "availableUntil", alternate = ["AvailableUntil"]) val availableUntil: Long? = 0,
    @SerializedName(value = "barkerImage", alternate = ["BarkerImage"]) val barkerImage: String? = null,
    @SerializedName(value = "barkerUrl", alternate = ["BarkerUrl"]) val barkerUrl: String? = null,
    @SerializedName(value = "channelNumber", alternate = ["ChannelNumber"]) val channelNumber: Int? = 0,
    @SerializedName(value = "description", alternate = ["Description"]) val description: String? = String.EMPTY,
    @SerializedName(value = "duration", alternate = ["Duration"]) val duration: Int? = 0,
    @SerializedName(value = "end", alternate = ["End"]) val end: String? = "0",
    @SerializedName(value = "images", alternate = ["Images"]) val images: Images? = null,
    @SerializedName(value = "liveChannelPid", alternate = ["LiveChannelPid"]) val liveChannelPid: String? = String.EMPTY,
    @SerializedName(value = "liveProgramPid", alternate = ["LiveProgramPid"]) val liveProgramPid: String? = String.EMPTY,
    @SerializedName(value = "liveSeriesPid", alternate = ["LiveSeriesPid"]) val liveSeriesPid: String? = String.EMPTY,
    @SerializedName(value = "liveSeriesType", alternate = ["LiveSeriesType"]) val liveSeriesType: String?  = String.EMPTY,
    @SerializedName(value = "liveContentType", alternate = ["LiveContentType"]) val liveContentType: String? = String.EMPTY,
    @SerializedName(value = "moviesNumber", alternate = ["MoviesNumber"]) val moviesNumber: Int? = 0,
    @SerializedName(value = "pid", alternate = ["Pid"]) val pid: String? = String.EMPTY,
    @SerializedName(value = "relations", alternate = ["Relations"]) val relations: Relations? = null,
    @SerializedName(value = "start", alternate = ["Start"]) val start: String? = "0",
    @SerializedName(value = "seasonNumber", alternate = ["SeasonNumber"]) val seasonsNumber: Int? = null,
    @SerializedName(value = "episodeNumber", alternate = ["EpisodeNumber"]) val episodesNumber: Int? = null,
    @SerializedName(value = "seriesNumber", alternate = ["SeriesNumber"]) val seriesNumber: Int? = 0,
    @SerializedName(value = "title", alternate = ["Title"]) val title: String? = String.EMPTY,
    @SerializedName(value = "videoUrl", alternate = ["VideoUrl"]) val videoUrl: String? = String.EMPTY,
    @SerializedName(value = "appPackage", alternate = ["AppPackage"]) val appPackage: String? = String.EMPTY,
    @SerializedName(value = "year", alternate = ["Year"]) val year: Int? = 0,
    @SerializedName(value = "collectionItems", alternate = ["CollectionItems"]) val collectionItems: Int? = 0,
    @SerializedName(value = "collectionEndpoint", alternate = ["CollectionEndpoint"]) val collectionEndpoint: String? = String.EMPTY,
    @SerializedName(value = "collectionBackend", alternate = ["CollectionBackend"]) val collectionBackend: String? = String.EMPTY,
    @SerializedName(
        value = "collectionRowType",
        alternate = ["CollectionRowType"]
    ) val collectionRowType: String? = String.EMPTY,
    @SerializedName(value = "mediaId", alternate = ["MediaId"]) val mediaId: String? = null,
    @SerializedName(
        value = "recordingsMediaId",
        alternate = ["RecordingsMediaId"]
    ) val recordingsMediaId: String? = null,
    @SerializedName(value = "url", alternate = ["Url"]) val url: String? = String.EMPTY,
    @SerializedName(
        value = "deeplinkPackageName",
        alternate = ["DeeplinkPackageName"]
    ) val deeplinkPackageName: String? = String.EMPTY,
    @SerializedName(
        value = "deeplinkClassName",
        alternate = ["DeeplinkClassName"]
    ) val deeplinkClassName: String? = String.EMPTY,
    @SerializedName(value = "completeUrl", alternate = ["CompleteUrl"]) val completeUrl: String? = String.EMPTY,
    @SerializedName(value = "stbUrl", alternate = ["STBUrl"]) val stbUrl: String? = String.EMPTY,
    @SerializedName(value = "mobileUrl", alternate = ["MobileUrl"]) val mobileUrl: String? = String.EMPTY,
    @SerializedName(
        value = "stbPackageName",
        alternate = ["STBPackageName"]
    ) val stbPackageName: String? = String.EMPTY,
    @SerializedName(
        value = "mobilePackageName",
        alternate = ["MobilePackageName"]
    ) val mobilePackageName: String? = String.EMPTY,
    @SerializedName(value = "isFree", alternate = ["IsFree"]) val isFree: Boolean? = false,
    @SerializedName(value = "currency", alternate = ["Currency"]) val currency: String? = String.EMPTY,
    @SerializedName(value = "price", alternate = ["Price"]) val price: Double? = 0.0,
    @SerializedName(value = "IconImage", alternate = ["iconImage"]) val iconImage: String? = String.EMPTY,
    @SerializedName(value = "LogoImage", alternate = ["logoImage"]) val logoImage: String? = String.EMPTY,
    @SerializedName(value = "publicUrl", alternate = ["PublicUrl"]) val publicUrl: String? = String.EMPTY,
    @SerializedName(value = "streamingType", alternate = ["StreamingType"]) val streamingType: String? = String.EMPTY,
    @SerializedName(value = "canPerformPVR", alternate = ["CanPerformPVR"]) val canPerformPVR: Boolean? = false,
    @SerializedName(value = "hasCatchup", alternate = ["HasCatchup"]) val hasCatchup: Boolean? = false,
    @SerializedName(value = "canWatchCatchup", alternate = ["CanWatchCatchup"]) val canWatchCatchup: Boolean? = false,
    @SerializedName(
        value = "canWatchPremiumCatchup",
        alternate = ["CanWatchPremiumCatchup"]
    ) val canWatchPremiumCatchup: Boolean? = false,
    @SerializedName(value = "searchKeywords", alternate = ["SearchKeywords"]) val searchKeywords: String? = String.EMPTY,
    @SerializedName(value = "keywordId", alternate = ["KeywordId"]) val keywordId: String? = String.EMPTY,
    @SerializedName(value = "imdbRating", alternate = ["ImdbRating"]) val imdbRating: String? = String.EMPTY
) {

    // Maps this item to exactly one NavigationRowItem subtype, chosen by the content type of pid.
    // userProviders is used only to resolve attributes.products. Every string field falls back to
    // an empty string and every number to 0. The MEDIA branch is the exception: its availableUntil
    // falls back to -1. When a branch needs a value that is missing, the item still maps and the
    // domain object simply carries the fallback.
    fun transform(userProviders: List<ProviderBO>): NavigationRowItem {

        // Each product is transformed against the user's providers, and any product whose
        // transform yields null is dropped. The result is null when attributes or products are
        // absent, and the branches then pass an empty list.
        val productProviders = attributes?.products?.mapNotNull { it.transform(userProviders) }
        // Uses joinToString with its default ", " separator, so ["Drama", "Crime"] becomes "Drama,
        // Crime". An empty list gives "" and a missing list gives null.
        val genresNames = attributes?.genreNames?.joinToString()
        // Only the first live channel is used, and only by the LiveBO branch.
        val channels = attributes?.liveChannel
        // This list comes from attributes. LIVEPROGRAM falls back to the pids in relations, while
        // LIVEEPISODE and LIVESERIES fall back to an empty list.
        val liveChannelPids = attributes?.liveChannelPid

        // A null or empty ageRatingPid gives an empty rating without calling ParentalRating. In
        // the else branch, the isNullOrEmpty check lets ageRatingPid be passed as non-null.
        val parentalRating = if(ageRatingPid.isNullOrEmpty()) {
            String.EMPTY
        } else {
            // The rating string produced here feeds the parentalLevel of every branch that has
            // one.
            ParentalRating.fromItaasToValue(ageRatingPid)
        }

        // Uses let rather than ?.let, so the block runs even when attributes is null. A null or
        // empty attributes description falls back to the top-level description, and then to "".
        // Example: attributes.description "" with description "Plot" gives "Plot".
        val itemDescription = attributes?.description.let {
            if (it.isNullOrEmpty()) {
                description ?: ""
            } else {
                it
            }
        }

        // A missing hasCatchup counts as false. This value feeds the hasCatchup field of the
        // episode, live, catch-up and live-episode items.
        val hasCatchUp = hasCatchup ?: false
        // Either the regular or the premium permission is enough; both null or false give false.
        // Only the LIVESERIES branch uses this value.
        val canWatchCatchUp = canWatchCatchup == true || canWatchPremiumCatchup == true

        // The type is decided solely from pid, so the other fields never change which branch is
        // taken. The YOUTUBE branch passes this same value on as its contentType.
        val type = ContentType.byPid(pid)
        // Content types without a dedicated branch fall to the else branch and become an
        // UnknownBO.
        return when (type) {

            // Arguments are positional here, so their order must match the ApplicationBO
            // constructor. deeplinkUrl is filled from deeplinkPackageName, not from url.
            ContentType.APPLICATION -> ApplicationBO(
                pid ?: "",
                title ?: "",
                images.coverOrEmpty(),
                appPackage ?: "",
                itemDescription,
                deeplinkUrl = deeplinkPackageName ?: "",
                bannerImageURL = images.bannerOrEmpty()
            )

            // Channels use the icon image as their cover. mediaId falls back to recordingsMediaId,
            // then to "". Barker URL and image are passed through even when null. The provider
            // type is looked up from attributes.channelType, which may also be null.
            ContentType.CHANNEL -> ChannelBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.iconOrEmpty(),
                number = channelNumber ?: 0,
                mediaId = mediaId ?: recordingsMediaId ?: "",
                barkerBackgroundVideo = barkerUrl,
                barkerBackgroundTv = barkerImage,
                providerType = ProviderType.getByType(attributes?.channelType),
                timeShiftCapabilities = attributes?.timeShiftCapabilities ?: emptyMap()
            )

            // The row type is resolved from the collectionRowType tag by RowType.byTag.
            // collectionEndpoint and collectionBackend are passed unchanged, with "" when missing.
            ContentType.COLLECTION -> CollectionBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.coverOrEmpty(),
                description = itemDescription,
                numberOfItems = collectionItems ?: 0,
                collectionEndpoint = collectionEndpoint ?: "",
                collectionBackend = collectionBackend ?: "",
                collectionRowType = RowType.byTag(collectionRowType)
            )

            // The device type picks which package and activity URL are exposed: TV fields on
            // Android TV (the set-top box ones, else the generic ones), mobile fields elsewhere.
            // androidDeeplinkUrl and iosAppStoreUrl do not depend on the device.
            ContentType.DEEPLINK -> DeeplinkBO(
                pid = pid ?: "",
                title = title ?: "",
                packageName = if (isAndroidTVDevice()) stbPackageName.orEmpty().ifEmpty { deeplinkPackageName ?: "" } else mobilePackageName ?: "",
                deepLinkUrl = if (isAndroidTVDevice()) stbUrl.orEmpty().ifEmpty { url ?: "" } else mobileUrl ?: "",
                className = deeplinkClassName ?: "",
                completeUrl = completeUrl ?: ""
            )

            // Episode and season numbers arrive as Int and are turned into text, so episodeNumber
            // 3 becomes "3" and null becomes "". contentRating takes the IMDb rating string, not
            // the parental rating.
            ContentType.EPISODE -> EpisodeBO(
                contentType = ContentType.EPISODE,
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                contentRating = imdbRating ?: "",
                duration = duration ?: 0,
                episodeNumber = episodesNumber?.toString() ?: "",
                expirationTime = availableUntil ?: 0,
                genre = genresNames ?: "",
                description = itemDescription,
                hasCatchup = hasCatchUp,
                parentalLevel = parentalRating,
                products = productProviders ?: emptyList(),
                relations = relations?.transform(),
                seasonNumber = seasonsNumber?.toString() ?: "",
                year = year ?: 0
            )

            // The title prefers the translation keyed by the device's default language code. For
            // example, language "es" reads translationsAsMap["es"]. It falls back to title, then
            // to "". The cover comes from iconImage, not from images.
            ContentType.GENRE -> GenreBO(
                pid = pid ?: "",
                title = attributes?.translationsAsMap?.get(Locale.getDefault().language) ?: title ?: "",
                coverImageURL = iconImage ?: "",
                moviesNumber = moviesNumber ?: 0,
                seasonsNumber = seasonsNumber ?: 0,
                seriesNumber = seriesNumber ?: 0
            )


            // The subscription type is derived from the same product list passed as products. Both
            // use an empty list when no products were resolved.
            ContentType.MOVIE -> MovieBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                verticalImageURL = images.coverOrEmpty(),
                genre = genresNames ?: "",
                year = year ?: 0,
                parentalLevel = parentalRating,
                duration = duration ?: 0,
                expirationTime = availableUntil ?: 0,
                description = itemDescription,
                products = productProviders ?: listOf(),
                relations = relations?.transform(),
                subscriptionType = SubscriptionType.getByProductProvidersList(productProviders ?: listOf()),
                contentRating = imdbRating ?: ""
            )

            // Both dates are parsed with the same pattern, and a null start or end gives 0. An
            // item whose end is already in the past becomes a CatchUpBO; otherwise it becomes a
            // LiveBO.
            ContentType.LIVE -> {
                // Unlike the EPISODE branch, the season and episode numbers here come from
                // attributes and are passed as they are, with "" when missing.
                val seasonNumber = attributes?.seasonNumber
                val episodeNumber = attributes?.episodeNumber
                // The pattern carries no zone, so the resulting millis depend on how dateToMillis
                // applies a zone. The pattern must match what the backend sends for start and end.
                val startDate = start?.dateToMillis("yyyy-MM-dd'T'HH:mm:ss") ?: 0L
                val endDate = end?.dateToMillis("yyyy-MM-dd'T'HH:mm:ss") ?: 0L
                // An endDate of 0 never counts as ended, so a missing end keeps the item live.
                // Example: with endDate 1,000 ms before the current time, this is true and a
                // CatchUpBO is built.
                val hasChannelsWithCatchUp = endDate > 0 && System.currentTimeMillis() > endDate
                // A top-level year of null or 0 counts as missing, and attributes.year is used
                // instead. Example: year 0 with attributes.year null gives 0.
                val itemYear = if (year != null && year != 0) {
                    year
                } else {
                    attributes?.year ?: 0
                }

                // The branch is decided only by the end time. hasCatchup does not take part in the
                // choice.
                if (hasChannelsWithCatchUp)
                    // Both expirationTime and expirationEpg take availableUntil. The live content
                    // type is resolved from liveContentType and then used for liveContentType,
                    // isSeries and isTVShow.
                    CatchUpBO(
                        pid = pid ?: "",
                        title = title ?: "",
                        coverImageURL = images.landscapeOrBanner(),
                        bannerImageURL = images.bannerOrLandscape(),
                        contentRating = imdbRating ?: "",
                        description = itemDescription,
                        startTime = startDate,
                        endTime = endDate,
                        expirationTime = availableUntil ?: 0,
                        episodeNumber = episodeNumber ?: "",
                        expirationEpg = availableUntil ?: 0,
                        genre = genresNames ?: "",
                        year = itemYear,
                        duration = duration ?: 0,
                        parentalLevel = parentalRating,
                        relations = relations?.transform(),
                        hasCatchup = hasCatchUp,
                        isSeries = LiveContentType.isSeries(LiveContentType.valueOf(liveContentType)),
                        isTVShow = LiveContentType.isTVShow(LiveContentType.valueOf(liveContentType)),
                        keywordId = keywordId ?: "",
                        liveChannelPid = liveChannelPid ?: "",
                        liveProgramPid = liveProgramPid ?: "",
                        liveSeriesPid = liveSeriesPid ?: "",
                        liveContentType = LiveContentType.valueOf(liveContentType),
                        seasonNumber = seasonNumber ?: ""
                    ) else {
                    // Only this branch attaches a channel (the first live channel, transformed)
                    // and canRecord. canRecord is true only when attributes.canRecord is exactly
                    // true.
                    LiveBO(
                        pid = pid ?: "",
                        title = title ?: "",
                        coverImageURL = images.landscapeOrBanner(),
                        bannerImageURL = images.bannerOrLandscape(),
                        liveProgramPid = liveProgramPid ?: "",
                        liveSeriesPid = liveSeriesPid ?: "",
                        duration = duration ?: 0,
                        genre = genresNames ?: "",
                        startTime = startDate,
                        endTime = endDate,
                        year = itemYear,
                        parentalLevel = parentalRating,
                        description = itemDescription,
                        liveChannelPid = liveChannelPid ?: "",
                        isSeries = LiveContentType.isSeries(LiveContentType.valueOf(liveContentType)),
                        isTVShow = LiveContentType.isTVShow(LiveContentType.valueOf(liveContentType)),
                        episodeNumber = episodeNumber ?: "",
                        seasonNumber = seasonNumber ?: "",
                        relations = relations?.transform(),
                        liveContentType = LiveContentType.valueOf(liveContentType),
                        channel = channels?.firstOrNull()?.transform(),
                        canRecord = attributes?.canRecord == true,
                        hasCatchup = hasCatchUp,
                        keywordId = keywordId ?: "",
                        contentRating = imdbRating ?: ""
                    )
                }
            }

            // Shares EpisodeBO with the EPISODE branch but is tagged LIVEEPISODE. It carries live
            // channel pids and live schedule pids from relations instead of products, duration or
            // expiry.
            ContentType.LIVEEPISODE -> EpisodeBO(
                contentType = ContentType.LIVEEPISODE,
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                episodeNumber = episodesNumber?.toString() ?: "",
                description = itemDescription,
                liveChannelPids = liveChannelPids ?: listOf(),
                liveSchedulePids = relations?.liveSchedulePids ?: listOf(),
                seasonNumber = seasonsNumber?.toString() ?: "",
                year = year ?: 0,
                hasCatchup = hasCatchUp,
                parentalLevel = parentalRating
            )

            // liveChannelPids may stay null when neither attributes nor relations provide pids.
            // Unlike the LIVE branch, the live content type here is resolved from liveSeriesType.
            ContentType.LIVEPROGRAM -> ProgramBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                genre = genresNames ?: "",
                year = year ?: 0,
                parentalLevel = parentalRating,
                duration = duration ?: 0,
                description = itemDescription,
                products = productProviders ?: listOf(),
                seasonsNumber = seasonsNumber ?: 0,
                liveChannelPids = liveChannelPids ?: relations?.liveChannelPids,
                relations = relations?.transform(),
                liveContentType = LiveContentType.valueOf(liveSeriesType),
                subscriptionType = SubscriptionType.getByProductProvidersList(productProviders ?: listOf())
            )

            // A live season keeps only its pid and title.
            ContentType.LIVESEASON -> SeasonBO(
                pid = pid ?: "",
                title = title ?: ""
            )

            // seasonsNumber is the number of live season pids in relations, and null when
            // relations or that list is missing. canRecord follows canPerformPVR, and hasCatchup
            // uses the combined regular-or-premium flag instead of hasCatchup.
            ContentType.LIVESERIES -> LiveSeriesBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                seasonsNumber = relations?.liveSeasonPids?.size,
                genre = genresNames ?: "",
                parentalLevel = parentalRating,
                description = itemDescription,
                relations = relations?.transform(),
                liveChannelPids = liveChannelPids ?: listOf(),
                liveContentType = LiveContentType.valueOf(liveSeriesType),
                canRecord = canPerformPVR == true,
                hasCatchup = canWatchCatchUp,
                contentRating = imdbRating ?: ""
            )

            // parentContentId and seriesId take the first pid of their relation lists, and "" when
            // the list is missing or empty. A missing availableUntil is -1 here, unlike 0
            // elsewhere.
            ContentType.MEDIA -> MediaBO(
                pid = pid ?: "",
                availableUntil = availableUntil ?: -1,
                publicUrl = publicUrl ?: "",
                relations = relations?.transform(),
                parentContentId = relations?.parentContentPids?.firstOrNull() ?: "",
                seriesId = relations?.seriesPids?.firstOrNull() ?: "",
                streamingType = StreamingType.byValue(streamingType)
            )

            // A person keeps only its pid and title.
            ContentType.PERSON -> ArtistBO(
                pid = pid ?: "",
                title = title ?: ""
            )

            // Provider items are split by pid content, not by a separate field.
            ContentType.PROVIDER -> {
                // True only when pid is non-null and contains the premium provider pid as a
                // substring. A null pid goes to the else branch.
                if (pid?.contains(ContentType.PREMIUM_PROVIDER.pid) == true) {

                    // Positional arguments again. The title uses the same translation lookup as
                    // the GENRE branch, and the image comes from logoImage rather than from
                    // images.
                    PremiumProviderBO(
                        pid,
                        attributes?.translationsAsMap?.get(Locale.getDefault().language) ?: title ?: "",
                        logoImage ?: "",
                        moviesNumber ?: 0,
                        seasonsNumber ?: 0,
                        seriesNumber ?: 0
                    )

                } else {
                    // Unlike the default branch below, this fallback takes its cover from
                    // coverOrEmpty.
                    UnknownBO(
                        pid = pid ?: "",
                        title = title ?: "",
                        coverImageURL = images.coverOrEmpty()
                    )
                }
            }

            // The cover prefers landscapeOrBanner and uses coverOrEmpty only when that comes back
            // empty. seasonsNumber is the size of relations.seasonPids, and null when it is
            // missing.
            ContentType.SERIES -> SeriesBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner().ifEmpty { images.coverOrEmpty() },
                bannerImageURL = images.bannerOrLandscape(),
                verticalImageURL = images.coverOrEmpty(),
                genre = genresNames ?: "",
                parentalLevel = parentalRating,
                duration = duration ?: 0,
                expirationTime = availableUntil ?: 0,
                description = itemDescription,
                products = productProviders ?: listOf(),
                seasonsNumber = relations?.seasonPids?.size,
                relations = relations?.transform(),
                subscriptionType = SubscriptionType.getByProductProvidersList(productProviders ?: listOf()),
                contentRating = imdbRating ?: ""
            )

            // genre is filled from searchKeywords, not from the genre names.
            ContentType.TOPIC -> TopicBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                parentalLevel = parentalRating,
                description = itemDescription,
                genre = searchKeywords ?: ""
            )

            // Both YouTube variants build the same object. contentType keeps which of the two it
            // was, and videoUrl becomes the external link.
            ContentType.YOUTUBE, ContentType.YOUTUBE_KIDS -> YoutubeBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.coverOrEmpty(),
                contentType = type,
                iconImageURL = images.iconOrEmpty(),
                description = itemDescription,
                bannerImageURL = images.bannerOrEmpty(),
                externalLink = videoUrl ?: ""
            )

            else -> UnknownBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner()
            )
        }
    }
}
