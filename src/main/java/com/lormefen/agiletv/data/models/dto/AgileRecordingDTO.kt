/*
 * Maps a recording record, read by Gson under camelCase or PascalCase keys, into the domain PvrBO
 * used for personal video recordings. transform() picks one of two shapes. Series or season
 * recordings that have recorded children become a periodic collection whose children are
 * transformed recursively into subPvrList. Any other recording becomes a single item with cast,
 * duration and episode data. The nested DTOs each turn their own JSON section into a PvrBO field:
 * star ratings, streaming URLs and cast.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.ArtistBO.ArtistRole
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.AgileCastRoleType
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.AgileRecordingType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.dateToMillis
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

/**
 * Every constructor parameter has a default, so the JVM also gets a no-argument constructor. When
 * a key is absent from the JSON, the field keeps the default shown here.
 */
data class AgileRecordingDTO(
    @SerializedName(value = "recordingId", alternate = ["RecordingId"]) private val recordingId: String? = "",
    @SerializedName(value = "programId", alternate = ["ProgramId"]) private val programId: String? = "",
    @SerializedName(value = "seriesId", alternate = ["SeriesId"]) private val seriesId: String? = "",
    @SerializedName(value = "lifetimeId", alternate = ["LifetimeId"]) private val lifetimeId: String? = "",
    @SerializedName(
        value = "mode",
        alternate = ["Mode"]
    ) private val mode: AgileRecordingMode? = AgileRecordingMode.UNKNOWN,
    @SerializedName(
        value = "type",
        alternate = ["Type"]
    ) private val type: AgileRecordingType? = AgileRecordingType.UNKNOWN,
    @SerializedName(
        value = "status",
        alternate = ["Status"]
    ) private val status: AgileRecordingStatus? = AgileRecordingStatus.UNKNOWN,
    @SerializedName(value = "title", alternate = ["Title"]) private val title: String? = "",
    @SerializedName(value = "subtitle", alternate = ["Subtitle"]) private val subtitle: String? = "",
    @SerializedName(value = "description", alternate = ["Description"]) private val description: String? = "",
    @SerializedName(
        value = "recordedChildCount",
        alternate = ["RecordedChildCount"]
    ) private val recordedChildCount: Int? = -1,
    @SerializedName(value = "beginTime", alternate = ["BeginTime"]) private val beginTime: String = "",
    @SerializedName(value = "endTime", alternate = ["EndTime"]) private val endTime: String = "",
    @SerializedName(value = "expiration", alternate = ["Expiration"]) private val expiration: String = "",
    @SerializedName(value = "episodeNumber", alternate = ["EpisodeNumber"]) private val episodeNumber: String? = "",
    @SerializedName(value = "seasonNumber", alternate = ["SeasonNumber"]) private val seasonNumber: String? = "",
    @SerializedName(value = "ratingId", alternate = ["RatingId"]) private val ratingId: String? = "",
    @SerializedName(
        value = "cast",
        alternate = ["Cast"]
    ) private val cast: List<AgileCastDTO>? = emptyList(),
    @SerializedName(
        value = "genres",
        alternate = ["Genres"]
    ) private val genres: List<GenreDTO>? = emptyList(),
    @SerializedName(value = "channel", alternate = ["Channel"]) private val channel: AgileChannelDTO? = null,
    @SerializedName(value = "images", alternate = ["Images"]) private val images: Images? = null,
    @SerializedName(value = "url", alternate = ["Url"]) private val url: String? = null,
    @SerializedName(
        value = "properties",
        alternate = ["Properties"]
    ) private val properties: PropertiesDTO? = null,
    @SerializedName(
        value = "children",
        alternate = ["Children"]
    ) private val children: List<AgileRecordingDTO>? = null,
    @SerializedName(
        value = "starRatings",
        alternate = ["StarRatings"]
    ) private val starRatings: RecordingRatings? = null,
) {
    // The values shared by both shapes (pid, images, channel, times, rating, prefixed IDs) are
    // built the same way in each branch. The branches differ only in the periodic and series
    // flags, which optional fields are passed, and whether children are nested.
    fun transform(): PvrBO {

        // This is evaluated once and reused by both branches. It stays null when the record has no
        // properties section, so streamingUrls is null in that case.
        val propertyMapCompat = properties?.transform()
        // Series/season recordings with recorded children become a collection
        return if ((mode == AgileRecordingMode.SERIES || mode == AgileRecordingMode.SEASON) &&
            (recordedChildCount ?: -1) > 0
        ) {
            // The collection branch. A null recordedChildCount counts as -1, so a SERIES recording
            // with count 0 or null falls through to the single branch. recordingMode is passed
            // without a fallback because this branch is only entered with SERIES or SEASON.
            // recordNum is the count as text, so a count of 3 gives "3". The cast, duration,
            // programId, episodeNumber and subtitle fields are not passed here.
            PvrBO(
                pid = recordingId ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                agileGenres = genres?.map { it.transform() } ?: emptyList(),
                bannerImageURL = images.bannerOrEmpty(),
                contentRating = starRatings?.transform() ?: "",
                description = description ?: "",
                endTime = endTime.dateToMillis("yyyyMMddHHmmss"),
                expirationTime = TimeUnit.MILLISECONDS.toSeconds(expiration.dateToMillis("yyyyMMddHHmmss")),
                isPeriodic = true,
                isSeries = true,
                isTVShow = type == AgileRecordingType.PROGRAM,
                lifetimeId = lifetimeId?.concatPidPrefix(ContentType.LIVE) ?: "",
                liveChannelPid = channel?.channelId ?: "",
                liveChannelLogo = channel?.channelIcon ?: "",
                parentalLevel = ParentalRating.fromAgileToValue(ratingId),
                seasonNumber = seasonNumber ?: "",
                seriesId = seriesId?.concatPidPrefix(ContentType.LIVESERIES) ?: "",
                startTime = beginTime.dateToMillis("yyyyMMddHHmmss"),
                subPvrList = children?.map { it.transform() } ?: emptyList(),
                recordingType = type ?: AgileRecordingType.UNKNOWN,
                recordingMode = mode,
                recordingStatus = status ?: AgileRecordingStatus.UNKNOWN,
                recordNum = recordedChildCount.toString(),
                streamingUrls = propertyMapCompat
            )
        } else {
            // The single-recording branch. isSeries holds for the EPISODE, PROGRAM and SERIES
            // types, and isTVShow only for PROGRAM. expirationTime is truncated to whole seconds,
            // so 90,500 ms becomes 90. duration is end minus begin in milliseconds, both parsed
            // with the same yyyyMMddHHmmss pattern, so times one hour apart give 3,600,000. Cast
            // entries whose transform returns null are dropped by mapNotNull.
            PvrBO(
                pid = recordingId ?: "",
                title = title ?: "",
                coverImageURL = images.landscapeOrBanner(),
                agileGenres = genres?.map { it.transform() } ?: emptyList(),
                bannerImageURL = images.bannerOrEmpty(),
                contentRating = starRatings?.transform() ?: "",
                description = description ?: "",
                endTime = endTime.dateToMillis("yyyyMMddHHmmss"),
                expirationTime = TimeUnit.MILLISECONDS.toSeconds(expiration.dateToMillis("yyyyMMddHHmmss")),
                isPeriodic = false,
                isSeries = type == AgileRecordingType.EPISODE || type == AgileRecordingType.PROGRAM || type == AgileRecordingType.SERIES,
                isTVShow = type == AgileRecordingType.PROGRAM,
                lifetimeId = lifetimeId?.concatPidPrefix(ContentType.LIVE) ?: "",
                liveChannelPid = channel?.channelId ?: "",
                liveChannelLogo = channel?.channelIcon ?: "",
                cast = cast?.mapNotNull { it.transform() }.orEmpty(),
                parentalLevel = ParentalRating.fromAgileToValue(ratingId),
                duration = endTime.dateToMillis("yyyyMMddHHmmss") - beginTime.dateToMillis("yyyyMMddHHmmss"),
                programId = programId ?: "",
                episodeNumber = episodeNumber ?: "",
                seasonNumber = seasonNumber ?: "",
                seriesId = seriesId?.concatPidPrefix(ContentType.LIVESERIES) ?: "",
                startTime = beginTime.dateToMillis("yyyyMMddHHmmss"),
                recordingType = type ?: AgileRecordingType.UNKNOWN,
                recordingMode = mode ?: AgileRecordingMode.UNKNOWN,
                recordingStatus = status ?: AgileRecordingStatus.UNKNOWN,
                subtitle = subtitle ?: "",
                streamingUrls = propertyMapCompat
            )
        }
    }

    // This holds the starRatings JSON section, and its result fills PvrBO.contentRating.
    data class RecordingRatings(
        private var imdb: String? = null
    ) {
        /**
         * The IMDb value is returned as is, and a missing value becomes an empty string.
         */
        fun transform() = imdb.orEmpty()
    }

    // This holds the playback URLs from the properties section, one for each DRM or streaming
    // kind.
    data class PropertiesDTO(
        private var playbackViewright: String? = null,
        private var playbackWidevine: String? = null
    ) {
        /**
         * The map always has exactly two entries, HLS from playbackViewright and WIDEVINE from
         * playbackWidevine. A missing URL becomes an empty string rather than removing its key, so
         * callers see both keys every time.
         */
        fun transform() = mapOf(
            Pair(StreamingType.HLS, playbackViewright.orEmpty()),
            Pair(StreamingType.WIDEVINE, playbackWidevine.orEmpty())
        )
    }

    // This is one entry of the cast list. Only entries whose role resolves to actor or director
    // reach PvrBO.cast.
    data class AgileCastDTO(
        private var castId: String? = null,
        private var roleType: String? = null,
        private var castName: String? = null
    ) {
        /**
         * This returns null for any role other than actor or director, so the mapNotNull in the
         * single branch drops such entries. Missing id or name values become empty strings.
         */
        fun transform(): ArtistBO? = ArtistBO(castId.orEmpty(), castName.orEmpty()).apply {
            // The raw roleType text goes through AgileCastRoleType.byValue, and the when
            // expression maps only ACTOR and DIRECTOR to domain roles. Everything else becomes
            // Unknown, and the takeIf then discards that entry.
            role = AgileCastRoleType.byValue(roleType).let { agileRoleType ->
                when (agileRoleType) {
                    AgileCastRoleType.ACTOR -> ArtistRole.Actor
                    AgileCastRoleType.DIRECTOR -> ArtistRole.Director
                    else -> ArtistRole.Unknown
                }
            }
        }.takeIf { it.role != ArtistRole.Unknown }
    }
}
