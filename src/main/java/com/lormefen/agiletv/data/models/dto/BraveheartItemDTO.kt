/*
 * Holds one catalogue item as parsed from JSON and turns it into the domain object that the
 * navigation rows display. Gson fills the constructor fields, and each key is accepted in either
 * camelCase or PascalCase form. transform() reads the content type from the pid and builds the
 * matching BO subtype, filling in defaults for null fields. The LIVE branch also uses the time
 * getters at the bottom of the class to decide whether the item is still live or has become
 * catch-up. The getters read nothing but constructor fields and store no state.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.utils.isFavorite
import com.lormefen.agiletv.data.utils.isLike
import com.lormefen.agiletv.data.utils.isRated
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.DeeplinkBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ProgramBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.SeasonBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.TopicBO
import com.lormefen.agiletv.domain.model.UnknownBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LiveContentType
import com.lormefen.agiletv.domain.model.enums.ProviderType
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.dateToMillis
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.domain.utils.millisToSeconds
import com.google.gson.annotations.SerializedName

data class BraveheartItemDTO(
    @SerializedName(alternate = ["ActorPids"], value = "actorPids")
    val actorPids: List<String>? = null,
    @SerializedName(alternate = ["AddedToSubscriptionAt"], value = "addedToSubscriptionAt")
    val addedToSubscriptionAt: Long? = 0,
    @SerializedName(alternate = ["AgeRatingPid"], value = "ageRatingPid")
    val ageRatingPid: String? = String.EMPTY,
    @SerializedName(alternate = ["Attributes"], value = "attributes")
    val attributes: Attributes? = null,
    @SerializedName(alternate = ["AvailableUntil"], value = "availableUntil")
    val availableUntil: Long? = 0,
    @SerializedName(alternate = ["BarkerImage"], value = "barkerImage")
    val barkerImage: String? = null,
    @SerializedName(alternate = ["BarkerUrl"], value = "barkerUrl")
    val barkerUrl: String? = null,
    @SerializedName(alternate = ["Awards"], value = "awards")
    val awards: String? = String.EMPTY,
    @SerializedName(alternate = ["Bookmarks"], value = "bookmarks")
    val bookmarks: Int? = 0,
    @SerializedName(alternate = ["ContentDuration"], value = "contentDuration")
    val contentDuration: Long? = 0,
    @SerializedName(alternate = ["CompleteUrl"], value = "completeUrl")
    val completeUrl: String? = String.EMPTY,
    @SerializedName(alternate = ["CreatorPids"], value = "creatorPids")
    val creatorPids: List<String>? = null,
    @SerializedName(alternate = ["Description"], value = "description")
    val description: String? = String.EMPTY,
    @SerializedName(alternate = ["DeeplinkPackageName"], value = "deeplinkPackageName")
    val deeplinkPackageName: String? = String.EMPTY,
    @SerializedName(alternate = ["DeeplinkClassName"], value = "deeplinkClassName")
    val deeplinkClassName: String? = String.EMPTY,
    @SerializedName(alternate = ["DirectorPids"], value = "directorPids")
    val directorPids: List<String>? = null,
    @SerializedName(alternate = ["Duration"], value = "duration")
    val duration: Int? = 0,
    @SerializedName(alternate = ["GenrePids"], value = "genrePids")
    val genrePids: List<String>? = null,
    @SerializedName(alternate = ["Images"], value = "images")
    val images: Images? = Images(),
    @SerializedName(alternate = ["LastModifiedAt"], value = "lastModifiedAt")
    val lastModifiedAt: Long? = 0,
    @SerializedName(alternate = ["Likes"], value = "likes")
    val likes: Int? = 0,
    @SerializedName(alternate = ["OriginalTitle"], value = "originalTitle")
    val originalTitle: String? = String.EMPTY,
    @SerializedName(alternate = ["Pid"], value = "pid")
    val pid: String? = String.EMPTY,
    @SerializedName(alternate = ["ProducerPids"], value = "producerPids")
    val producerPids: List<String>? = null,
    @SerializedName(alternate = ["ScoreNumber"], value = "scoreNumber")
    val scoreNumber: Int? = 0,
    @SerializedName(alternate = ["ScoreWeight"], value = "scoreWeight")
    val scoreWeight: Int? = 0,
    @SerializedName(alternate = ["Tags"], value = "tags")
    val tags: List<Tags>? = emptyList(),
    @SerializedName(alternate = ["Title"], value = "title")
    val title: String? = String.EMPTY,
    @SerializedName(alternate = ["Views"], value = "views")
    val views: Int? = 0,
    @SerializedName(alternate = ["Visits"], value = "visits")
    val visits: Int? = 0,
    @SerializedName(alternate = ["WriterPids"], value = "writerPids")
    val writerPids: List<String>? = null,
    @SerializedName(alternate = ["Year"], value = "year")
    val year: Int? = 0,
    @SerializedName(alternate = ["Relations"], value = "relations")
    val relations: Relations? = null,
    @SerializedName(alternate = ["LiveChannelPid"], value = "liveChannelPid")
    val liveChannelPid: String? = String.EMPTY,
    @SerializedName(alternate = ["LiveProgramPid"], value = "liveProgramPid")
    val liveProgramPid: String? = String.EMPTY,
    @SerializedName(alternate = ["LiveSeriesPid"], value = "liveSeriesPid")
    val liveSeriesPid: String? = String.EMPTY,
    @SerializedName(alternate = ["LiveSeriesType"], value = "liveSeriesType")
    val liveSeriesType: String? = String.EMPTY,
    @SerializedName(alternate = ["LiveContentType"], value = "liveContentType")
    val liveContentType: String? = String.EMPTY,
    @SerializedName(alternate = ["End"], value = "end")
    val end: String? = "0",
    @SerializedName(alternate = ["Start"], value = "start")
    val start: String? = "0",
    @SerializedName(alternate = ["ExpirationDate"], value = "expirationDate")
    val expirationDate: String? = "0",
    @SerializedName(alternate = ["ChannelNumber"], value = "channelNumber")
    val channelNumber: Int? = 0,
    @SerializedName(alternate = ["MediaId"], value = "mediaId")
    val mediaId: String? = null,
    @SerializedName(alternate = ["MobilePackageName"], value = "mobilePackageName")
    val mobilePackageName: String? = String.EMPTY,
    @SerializedName(alternate = ["MobileUrl"], value = "mobileUrl")
    val mobileUrl: String? = String.EMPTY,
    @SerializedName(alternate = ["RecordingsMediaId"], value = "recordingsMediaId")
    val recordingsMediaId: String? = null,
    @SerializedName(alternate = ["SeasonNumber"], value = "seasonNumber")
    val seasonsNumber: Int? = 0,
    @SerializedName(alternate = ["EpisodeNumber"], value = "episodeNumber")
    val episodesNumber: Int? = 0,
    @SerializedName(alternate = ["SeriesNumber"], value = "seriesNumber")
    val seriesNumber: Int? = 0,
    @SerializedName(alternate = ["CanPerformPVR"], value = "canPerformPVR")
    val canPerformPVR: Boolean? = false,
    @SerializedName(alternate = ["HasCatchup"], value = "hasCatchup")
    val hasCatchup: Boolean? = false,
    @SerializedName(alternate = ["CanWatchCatchup"], value = "canWatchCatchup")
    val canWatchCatchup: Boolean? = false,
    @SerializedName(alternate = ["CanWatchPremiumCatchup"], value = "canWatchPremiumCatchup")
    val canWatchPremiumCatchup: Boolean? = false,
    @SerializedName(alternate = ["KeywordId"], value = "keywordId")
    val keywordId: String? = String.EMPTY,
    @SerializedName(alternate = ["ImdbRating"], value = "imdbRating")
    val imdbRating: String? = String.EMPTY,
    @SerializedName(alternate = ["PublicUrl"], value = "publicUrl")
    val publicUrl: String? = String.EMPTY,
    @SerializedName(alternate = ["StreamingType"], value = "streamingType")
    val streamingType: String? = String.EMPTY,
    @SerializedName(alternate = ["Url"], value = "url")
    val url: String? = String.EMPTY
) {
    // Builds the genre text from attributes.genres alone, joining non-null titles with the default
    // ", " separator; titles "Drama", null, "Comedy" give "Drama, Comedy". It is null when
    // attributes or genres is null, and transform() reaches it as this.genre because a local named
    // genre shadows it there.
    private val genre: String?
        get() = attributes?.genres?.mapNotNull { genre -> genre.title }?.joinToString()

    // Is recomputed on every read from ageRatingPid, with no empty check first. The MOVIE, TOPIC
    // and SERIES branches use it, while the other branches use the local rating, which returns
    // String.EMPTY for a null or empty pid.
    private val parentalLevel: String?
        get() = ParentalRating.fromItaasToValue(ageRatingPid)

    // Picks one BO subtype per ContentType, and any type without its own branch becomes UnknownBO.
    // isRecommendation reaches only MovieBO and SeriesBO, while the live series and live program
    // branches always pass false. userProviders is used only to transform the product list.
    fun transform(isRecommendation: Boolean, userProviders: List<ProviderBO>): NavigationRowItem {
        // Products whose transform returns null for these providers are dropped, so an item can
        // end up with fewer products than the JSON listed, or none at all.
        val products = attributes?.products?.mapNotNull { it.transform(userProviders) }
        // Prefers attributes.genreNames whenever it is non-null, even when empty, and only
        // otherwise falls back to the titles of attributes.genres; the private genre property does
        // not consult genreNames.
        val genre = attributes?.genreNames ?: attributes?.genres?.mapNotNull { it.title }
        // With no genres at all this becomes "", and branches that use genreStr never receive
        // null.
        val genreStr = genre?.joinToString() ?: ""
        // Comes from attributes rather than the top-level liveChannelPid string; it feeds the live
        // series, live program and live episode branches as a list.
        val liveChannelPids = attributes?.liveChannelPid
        // Uses attributes.description when it has text and falls back to the top-level
        // description; if both are missing the result is "".
        val liveDescription = if (attributes?.description.isNullOrEmpty())
            description ?: "" else attributes.description
        // Shadows the nullable hasCatchup field with a plain Boolean, so an explicit JSON null
        // becomes false.
        val hasCatchup = if (hasCatchup == true) true else false
        // Is true when either the standard or the premium catch-up permission is set; only
        // LiveSeriesBO uses it, as its hasCatchup value.
        val canWatchCatchupContent =
            if (canWatchCatchup == true || canWatchPremiumCatchup == true) true else false
        // Skips the rating lookup for a null or empty pid, giving String.EMPTY instead of whatever
        // fromItaasToValue would return.
        val rating = if (ageRatingPid.isNullOrEmpty()) String.EMPTY
        else ParentalRating.fromItaasToValue(ageRatingPid)
        // The whole mapping depends on ContentType.byPid, so the pid both identifies the item and
        // selects which fields the resulting object gets.
        return when (ContentType.byPid(pid)) {
            // Channels use the icon image instead of the landscape or banner pair, and mediaId
            // falls back first to recordingsMediaId and then to String.EMPTY.
            ContentType.CHANNEL -> ChannelBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.iconOrEmpty(),
                number = channelNumber ?: 0,
                mediaId = mediaId ?: recordingsMediaId ?: String.EMPTY,
                barkerBackgroundVideo = barkerUrl,
                barkerBackgroundTv = barkerImage,
                providerType = ProviderType.getByType(attributes?.channelType),
                timeShiftCapabilities = attributes?.timeShiftCapabilities.orEmpty()
            )
            // expirationTime is copied from availableUntil as-is, with no unit conversion, and
            // subscriptionType is derived from the same filtered product list that is passed as
            // products.
            ContentType.MOVIE -> MovieBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                verticalImageURL = images.coverOrEmpty(),
                genre = this.genre ?: "",
                year = year ?: 0,
                parentalLevel = parentalLevel,
                duration = duration ?: 0,
                expirationTime = availableUntil ?: 0L,
                description = liveDescription,
                products = products.orEmpty(),
                isRecommended = isRecommendation,
                isFavorite = tags.isFavorite(),
                isLike = tags.isLike(),
                isRated = tags.isRated(),
                relations = relations?.transform(),
                subscriptionType = SubscriptionType.getByProductProvidersList(products.orEmpty()),
                contentRating = imdbRating ?: ""
            )
            // Episode and season numbers are turned into strings; an absent key keeps the default
            // 0 and yields "0", while only an explicit null yields "".
            ContentType.EPISODE -> EpisodeBO(
                contentType = ContentType.EPISODE,
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                description = liveDescription,
                contentRating = imdbRating ?: "",
                duration = duration ?: 0,
                genre = genreStr,
                hasCatchup = hasCatchup,
                episodeNumber = episodesNumber?.toString() ?: "",
                expirationTime = availableUntil ?: 0,
                products = products.orEmpty(),
                relations = relations?.transform(),
                parentalLevel = rating,
                seasonNumber = seasonsNumber?.toString() ?: "",
                year = year ?: 0
            )
            // Topics carry only titles, images, genre, rating and description: no products, tags
            // or relations.
            ContentType.TOPIC -> TopicBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                genre = this.genre ?: "",
                parentalLevel = parentalLevel,
                description = liveDescription
            )
            // The -1 fallback applies only when availableUntil is explicitly null, because an
            // absent key keeps its default of 0. The parent content and series ids take the first
            // pid of each relation list, or "" when the list is missing or empty.
            ContentType.MEDIA -> MediaBO(
                pid = pid ?: "",
                availableUntil = availableUntil ?: -1,
                publicUrl = publicUrl ?: "",
                relations = relations?.transform(),
                parentContentId = relations?.parentContentPids?.firstOrNull() ?: "",
                seriesId = relations?.seriesPids?.firstOrNull() ?: "",
                streamingType = StreamingType.byValue(streamingType)
            )
            // People keep only their pid and title.
            ContentType.PERSON -> ArtistBO(
                pid = pid ?: "", title = title ?: ""
            )
            // On Android TV devices the deeplink uses deeplinkPackageName and url, and on other
            // devices mobilePackageName and mobileUrl; className and completeUrl are the same for
            // both.
            ContentType.DEEPLINK ->
                DeeplinkBO(
                    pid = pid ?: "",
                    title = title ?: "",
                    packageName = (if (isAndroidTVDevice()) deeplinkPackageName else mobilePackageName) ?: "",
                    deepLinkUrl = (if (isAndroidTVDevice()) url else mobileUrl) ?: "",
                    className = deeplinkClassName ?: "",
                    completeUrl = completeUrl ?: ""
                )
            // seasonsNumber here is the count of related live season pids, not the seasonsNumber
            // field, and it is null when relations or that list is missing. The live content type
            // comes from liveSeriesType, and hasCatchup comes from the watch permissions rather
            // than the hasCatchup flag.
            ContentType.LIVESERIES -> LiveSeriesBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                genre = genreStr,
                parentalLevel = rating,
                description = liveDescription,
                isRecommended = false,
                isFavorite = tags.isFavorite(),
                isLike = tags.isLike(),
                isRated = tags.isRated(),
                seasonsNumber = relations?.liveSeasonPids?.size,
                relations = relations?.transform(),
                liveChannelPids = liveChannelPids ?: listOf(),
                liveContentType = LiveContentType.valueOf(liveSeriesType),
                canRecord = canPerformPVR ?: false,
                hasCatchup = canWatchCatchupContent,
                contentRating = imdbRating ?: ""
            )
            // Live seasons keep only their pid and title.
            ContentType.LIVESEASON -> SeasonBO(
                pid = pid ?: "",
                title = title ?: "",
            )
            // Built much like LiveSeriesBO, but it carries products and a subscription type, and
            // it has no record or catch-up flags.
            ContentType.LIVEPROGRAM -> ProgramBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                genre = genreStr,
                year = year ?: 0,
                parentalLevel = rating,
                duration = duration ?: 0,
                description = liveDescription,
                products = products.orEmpty(),
                isRecommended = false,
                isFavorite = tags.isFavorite(),
                isLike = tags.isLike(),
                isRated = tags.isRated(),
                seasonsNumber = relations?.liveSeasonPids?.size,
                liveChannelPids = liveChannelPids ?: listOf(),
                relations = relations?.transform(),
                subscriptionType = SubscriptionType.getByProductProvidersList(products.orEmpty())
            )
            // Every read of endTime and startTime parses the date string again, so this branch
            // parses end several times; the LiveContentType is likewise resolved again for each
            // field that needs it.
            ContentType.LIVE -> {
                // Episode and season come as strings from attributes, not from the numeric
                // episodesNumber and seasonsNumber fields that the episode branches use.
                val episode = attributes?.episodeNumber
                val season = attributes?.seasonNumber
                // A live item whose end has already passed is offered as catch-up
                if (endTime > 0 && System.currentTimeMillis() > endTime)
                    // Unlike LiveBO, the catch-up object takes its year from attributes.year, adds
                    // expirationTime in seconds and availableUntil as expirationEpg, and has no
                    // channel or canRecord. When end is null, endTime is 0, the check above fails,
                    // and the item stays a LiveBO.
                    CatchUpBO(
                        pid = pid ?: "",
                        title = title ?: "",
                        coverImageURL = images.landscapeOrBanner(),
                        isFavorite = tags.isFavorite(),
                        isLike = tags.isLike(),
                        isRated = tags.isRated(),
                        bannerImageURL = images.bannerOrLandscape(),
                        contentRating = imdbRating ?: "",
                        description = liveDescription,
                        startTime = startTime,
                        endTime = endTime,
                        expirationTime = expirationTime,
                        episodeNumber = episode ?: "",
                        expirationEpg = availableUntil ?: 0,
                        genre = genreStr,
                        hasCatchup = hasCatchup,
                        year = attributes?.year ?: 0,
                        isSeries = LiveContentType.isSeries(LiveContentType.valueOf(liveContentType)),
                        isTVShow = LiveContentType.isTVShow(LiveContentType.valueOf(liveContentType)),
                        liveChannelPid = liveChannelPid ?: "",
                        liveProgramPid = liveProgramPid ?: "",
                        liveSeriesPid = liveSeriesPid ?: "",
                        keywordId = keywordId ?: "",
                        liveContentType = LiveContentType.valueOf(liveContentType),
                        parentalLevel = rating,
                        relations = relations?.transform(),
                        seasonNumber = season ?: ""
                    )
                else LiveBO(
                    pid = pid ?: "",
                    title = title ?: "",
                    coverImageURL = images.landscapeOrBanner(),
                    bannerImageURL = images.bannerOrLandscape(),
                    liveChannelPid = liveChannelPid ?: "",
                    liveProgramPid = liveProgramPid ?: "",
                    liveSeriesPid = liveSeriesPid ?: "",
                    liveContentType = LiveContentType.valueOf(liveContentType),
                    year = year ?: 0,
                    startTime = startTime,
                    endTime = endTime,
                    genre = genreStr,
                    parentalLevel = rating,
                    description = liveDescription,
                    isSeries = LiveContentType.isSeries(LiveContentType.valueOf(liveContentType)),
                    episodeNumber = episode ?: "",
                    seasonNumber = season ?: "",
                    relations = relations?.transform(),
                    channel = attributes?.liveChannel?.firstOrNull()?.transform(),
                    isFavorite = tags.isFavorite(),
                    isLike = tags.isLike(),
                    isRated = tags.isRated(),
                    canRecord = attributes?.canRecord ?: false,
                    hasCatchup = hasCatchup,
                    isTVShow = LiveContentType.isTVShow(LiveContentType.valueOf(liveContentType)),
                    keywordId = keywordId ?: "",
                    contentRating = imdbRating ?: ""
                )
            }
            // Shares EpisodeBO with the EPISODE branch but is tagged LIVEEPISODE. It adds tags,
            // channel pids and schedule pids, and passes originalTitle even when it is null.
            ContentType.LIVEEPISODE -> EpisodeBO(
                contentType = ContentType.LIVEEPISODE,
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                episodeNumber = episodesNumber?.toString() ?: "",
                isFavorite = tags.isFavorite(),
                isLike = tags.isLike(),
                isRated = tags.isRated(),
                liveChannelPids = liveChannelPids ?: listOf(),
                liveSchedulePids = relations?.liveSchedulePids ?: listOf(),
                originalTitle = originalTitle,
                year = year ?: 0,
                description = liveDescription,
                parentalLevel = rating,
                hasCatchup = hasCatchup,
                seasonNumber = seasonsNumber?.toString() ?: "",
            )
            // Mirrors the MOVIE branch, including the private genre and parentalLevel getters and
            // the product-based subscription type, but passes no year.
            ContentType.SERIES -> SeriesBO(
                pid = pid ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                bannerImageURL = images.bannerOrLandscape(),
                verticalImageURL = images.coverOrEmpty(),
                genre = this.genre ?: "",
                parentalLevel = parentalLevel,
                duration = duration ?: 0,
                expirationTime = availableUntil ?: 0,
                description = liveDescription,
                products = products.orEmpty(),
                isRecommended = isRecommendation,
                isFavorite = tags.isFavorite(),
                isRated = tags.isRated(),
                isLike = tags.isLike(),
                relations = relations?.transform(),
                subscriptionType = SubscriptionType.getByProductProvidersList(products.orEmpty()),
                contentRating = imdbRating ?: ""
            )
            else -> UnknownBO(
                pid = pid ?: "", title = title ?: "", coverImageURL = images.landscapeOrBanner()
            )
        }
    }

    // Parses end with the fixed pattern yyyy-MM-dd'T'HH:mm:ss through dateToMillis, giving
    // milliseconds. The 0L fallback covers only a null end, so the default "0" string goes to the
    // parser.
    val endTime: Long get() = end?.let { it.dateToMillis("yyyy-MM-dd'T'HH:mm:ss") } ?: 0L
    // Unlike startTime and endTime, the result is converted to seconds, so comparing it against
    // System.currentTimeMillis() or endTime would mix units.
    val expirationTime: Long get() = expirationDate?.let { (it.dateToMillis("yyyy-MM-dd'T'HH:mm:ss")).millisToSeconds() } ?: 0L
    // Is re-parsed from start on every access, like endTime, and falls back to 0L only when start
    // is null.
    val startTime: Long get() = start?.let { it.dateToMillis("yyyy-MM-dd'T'HH:mm:ss") } ?: 0L

    // The start bound works out to now > startTime and the end bound is exclusive: with startTime
    // 1000 and endTime 5000, now 1000 gives false, 1001 and 4999 give true, and 5000 gives false.
    // When end is null, endTime is 0 and the result is always false. Each condition reads the
    // clock separately.
    fun isLiveNow() = startTime + 1 <= System.currentTimeMillis() && System.currentTimeMillis() < endTime
}
