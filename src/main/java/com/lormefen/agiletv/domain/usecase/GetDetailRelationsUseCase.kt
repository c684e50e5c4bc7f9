/*
 * Builds the related-content rows shown on a detail screen, choosing a query by content type. Live
 * types and bookmarks or catch-ups use the live related query. Recordings are first resolved by
 * emission id to their program id and genres, then reuse that live path. Movies, episodes and
 * series use the VOD related query. Both queries run inside withBraveheartLogin with the login id
 * and token, a page size of 10 and the current profile's parental level.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.utils.getMethodName
import com.lormefen.agiletv.domain.utils.removeRecordingPidPrefix
import com.lormefen.agiletv.utils.withBraveheartLogin

class GetDetailRelationsUseCase(private val agile: AgileRepository,
                                private val braveheart: BraveheartRepository,
                                private val rowContentHelper: RowContentHelper
) : UseCase<GetDetailRelationsUseCase.Params, List<NavigationRowItem>>() {

    override suspend fun run(params: Params): List<NavigationRowItem> {
        // Params.assetType is never read here, and any content type not listed returns an empty
        // list without making a request.
        return when (params.contentType) {
            ContentType.BOOKMARK, ContentType.CATCHUP, ContentType.LIVE, ContentType.LIVEEPISODE,
            ContentType.LIVEPROGRAM, ContentType.LIVESERIES -> {
                // Genres are null on this path because only the recording path supplies them.
                // productSubscriptionProviders travels on as ppvTypes.
                getLiveDetailRelations(params.id, params.contentType, null,
                    params.productSubscriptionProviders)
            }

            ContentType.MOVIE, ContentType.EPISODE, ContentType.SERIES -> {
                getVODDetailRelations(params.id, params.contentType,
                    params.productSubscriptionProviders)
            }

            ContentType.PVR -> {
                getRecordingRelationsDetail(params.id, params.productSubscriptionProviders,
                    params.userId)
            }

            else -> listOf()
        }
    }

    private suspend fun getLiveDetailRelations(id : String, contentType: ContentType, genres: String?, ppvTypes: String?) : List<NavigationRowItem> {
        val types: String
        val subTypes: String?
        when (contentType) {
            ContentType.LIVEPROGRAM, ContentType.LIVESERIES -> {
                types = ContentType.LIVEPROGRAM.pid + "," + ContentType.LIVESERIES.pid
                subTypes = null
            }
            ContentType.LIVEEPISODE -> {
                types = ContentType.LIVESERIES.pid
                subTypes = null
            }
            else -> {
                types =
                    ContentType.LIVE.pid + "," + ContentType.LIVEPROGRAM.pid + "," + ContentType.LIVESERIES.pid
                subTypes = "Movie"
            }
        }

        // The anonymous object's class is what getMethodName receives. A null result from the
        // login wrapper becomes an empty list before rowContentHelper maps it into rows.
        return withBraveheartLogin(braveheart, getMethodName(object {}.javaClass)) { login ->
            braveheart.getLiveDetailRelated(
                login.getId(),
                login.getToken(),
                FETCH_SIZE,
                id,
                types,
                subTypes,
                ParentalRating.fromValueToItaas(PreferencesHelper.profile?.parentalLevel),
                genres,
                ppvTypes).contentList
        }.orEmpty().let { rowContentHelper.mapToLiveSchedules(it) }
    }

    private suspend fun getRecordingRelationsDetail(id: String, ppvTypes: String?, userId: String) : List<NavigationRowItem> {
        // The recording prefix is stripped from the id before lookup, and an unknown recording
        // ends with an empty list.
        val recording = agile.getRecordingDetailByEmissionId(
            userId,
            id.removeRecordingPidPrefix()
        ) ?: return emptyList()

        // Genre ids [a, b] become "a,b", while an empty list becomes null so no genre filter is
        // sent. Passing PVR selects the default type branch above.
        return getLiveDetailRelations(recording.programId, ContentType.PVR,
            if (recording.genreIds.isNotEmpty()) recording.genreIds.joinToString(String.COMMA) else null,
            ppvTypes)
    }

    private suspend fun getVODDetailRelations(id : String, contentType: ContentType, ppvTypes: String?) : List<NavigationRowItem> {
        // An episode is related to series only, while a movie or series is related to both movies
        // and series.
        val types = when (contentType) {
            ContentType.EPISODE -> ContentType.SERIES.pid
            else -> ContentType.MOVIE.pid + "," + ContentType.SERIES.pid
        }

        // Unlike the live path, the contentList is returned without any rowContentHelper mapping.
        return withBraveheartLogin(braveheart, getMethodName(object {}.javaClass)) { login ->
            braveheart.getDetailRelated(
                login.getId(),
                login.getToken(),
                FETCH_SIZE,
                id,
                types,
                ParentalRating.fromValueToItaas(PreferencesHelper.profile?.parentalLevel),
                ppvTypes).contentList
        }.orEmpty()
    }

    data class Params(val id: String,
                      val contentType: ContentType,
                      val assetType: String?,
                      val productSubscriptionProviders : String?,
                      val userId: String)

    companion object {
        /**
         * This is the number of related items requested by both the live and the VOD queries.
         */
        private const val FETCH_SIZE = 10
    }
}
