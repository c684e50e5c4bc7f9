/*
 * Loads and enriches the content items that navigation rows show, by choosing a backend repository
 * per row and merging the details each one returns. Most public methods build a request path by
 * filling placeholders with parseParams, then call the braveheart, itaas, agile, orchestrator or
 * apps repository. Methods that need a braveheart session run their request inside
 * withBraveheartLogin, and fall back to an empty ServiceContentResponse when that helper yields
 * null. Later steps enrich the fetched items: live and catch-up items get program, episode, series
 * and channel details, recordings are flattened and reordered, and bookmarks are matched to their
 * content. Parental filter and profile id are read from PreferencesHelper each time they are used.
 * The static row configuration is read once, when the helper is constructed.
 */
package com.lormefen.agiletv.domain.datasource

import android.net.Uri
import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.PIPE
import com.lormefen.agiletv.data.AgileAuthentication
import com.lormefen.agiletv.domain.datasource.RowContentHelperUtils.addCatalogToURL
import com.lormefen.agiletv.domain.datasource.RowContentHelperUtils.fillPathWithSubscriptionAndPremiumParams
import com.lormefen.agiletv.domain.datasource.RowContentHelperUtils.fillPathWithSubscriptionParams
import com.lormefen.agiletv.domain.datasource.RowContentHelperUtils.getDurationWithOffset
import com.lormefen.agiletv.domain.datasource.RowContentHelperUtils.getStaticRowProviderSubscriptionTags
import com.lormefen.agiletv.domain.datasource.RowContentHelperUtils.parseParams
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.CommercialTypeBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.ExploreCategoryBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ProgramBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.SubscriptionAndPremiumBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.enums.BookmarkDetailType
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.ItaasSubscriptionContentType
import com.lormefen.agiletv.domain.model.enums.LiveContentType
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.model.enums.RelatedContentTypeEnum
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.navigation.TaggeableNavigationRowItem
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.AppsRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.repository.ItaasRepository
import com.lormefen.agiletv.domain.repository.OrchestratorRepository
import com.lormefen.agiletv.domain.utils.addChannelIcon
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.filterProcessedContent
import com.lormefen.agiletv.domain.utils.findChannelAssociated
import com.lormefen.agiletv.domain.utils.getAppLanguageTag
import com.lormefen.agiletv.domain.utils.getMethodName
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault
import com.lormefen.agiletv.utils.authorizationHeader
import com.lormefen.agiletv.utils.getParentalRatingFilter
import com.lormefen.agiletv.utils.withBraveheartLogin
import kotlinx.coroutines.coroutineScope
import java.util.Locale

/**
 * Takes every repository it uses through the constructor. The braveheart repository is internal so
 * that loader objects outside this class, which receive this helper as an argument, can reach it.
 */
class RowContentHelper constructor(
    private val agile: AgileRepository,
    private val agileAuthentication: AgileAuthentication,
    private val appsRepository: AppsRepository,
    internal val braveheart: BraveheartRepository,
    private val itaas: ItaasRepository,
    private val orchestratorRepository: OrchestratorRepository,
) {

    /**
     * Read once when the helper is constructed, so this field keeps the map reference that
     * PreferencesHelper gave at that moment. It may be null, and every use below substitutes an
     * empty map when it is.
     */
    private val staticRowsConfigurations: Map<String, CommercialTypeBO>? = PreferencesHelper.staticRowsConfiguration

    /**
     * Always requests from offset 0, so only the first maxItems live entries are ever fetched. No
     * extra login step is taken here.
     */
    suspend fun getLiveContents(maxItems: Int): List<NavigationRowItem> = coroutineScope {
        // Sends lightRequest = false to ask for the full content entries instead of the light
        // form, using the current profile's parental filter.
        val contentList = itaas.getContentsByKeyword(
            ContentType.LIVE.pid,
            lightRequest = false,
            numItems = maxItems,
            offset = 0,
            parentalFilter = getParentalFilter()
        ).contentList
        // Skip repeated playbill items
        getItaasContentDetail(contentList.distinctBy { it.pid })
    }

    /**
     * Every argument is forwarded to a ContentsByPidLambda, together with this helper, and that
     * object is invoked with the login result. A null result from the login wrapper turns into an
     * empty response, not a null.
     */
    suspend fun getContentsByPid(
        catalogName: String,
        row: NavigationRow,
        productPid: String,
        limit: Int,
        offset: Int,
        itemContentTypes: String,
        subscriptionParental: Boolean,
        subsPremium: SubscriptionAndPremiumBO,
        showOnlyContentsWithoutParent: Boolean,
        orderBy: String,
        isSafeMode: Boolean,
        braveheartUrl: String,
        urlParams: Map<String, String>
    ): ServiceContentResponse = withBraveheartLogin(
        braveheart,
        getMethodName(object {}::class.java)
    ) { bo: BraveheartLoginBO ->
        ContentsByPidLambda(
            braveheartUrl, productPid, catalogName, urlParams, row, subsPremium, isSafeMode, subscriptionParental,
            this, limit, offset, itemContentTypes, showOnlyContentsWithoutParent, orderBy
        )(bo)
    } ?: ServiceContentResponse()

    /**
     * Only braveheart rows are served. A row on any other backend gets an empty response without
     * any network call, whatever the other arguments are.
     */
    suspend fun getSubscriptionCatchupContent(
        catalogName: String,
        row: NavigationRow,
        subsPremium: SubscriptionAndPremiumBO,
        urlParams: Map<String, String>,
        limit: Int? = 30,
        offset: Int? = 0,
        subscriptionParental: Boolean = false,
        isSafeMode: Boolean
    ): ServiceContentResponse {
        return when (row.backend) {
            BackEnd.BRAVEHEART -> getBraveheartSubscriptionCatchupContent(
                catalogName, row, subsPremium, urlParams, limit, offset, subscriptionParental, isSafeMode
            )

            else -> ServiceContentResponse()
        }
    }

    /**
     * The work is done by braveheartSubscriptionCatchupContentLambda, which receives the login
     * data and this helper. A null result becomes an empty response.
     */
    private suspend fun getBraveheartSubscriptionCatchupContent(
        catalogName: String,
        row: NavigationRow,
        subsPremium: SubscriptionAndPremiumBO,
        urlParams: Map<String, String>,
        limit: Int?,
        offset: Int?,
        subscriptionParental: Boolean,
        isSafeMode: Boolean
    ): ServiceContentResponse = withBraveheartLogin(
        braveheart,
        getMethodName(object {}::class.java)
    ) { bo: BraveheartLoginBO ->
        braveheartSubscriptionCatchupContentLambda(
            bo, row, urlParams, subscriptionParental, this, subsPremium, limit, offset, isSafeMode, catalogName
        )
    } ?: ServiceContentResponse()

    /**
     * Null paging values default to 30 items from offset 0. Example: maxItems = null and offset =
     * 5 gives limit 30 and offset 5.
     */
    private suspend fun getBackendSubscribedContents(
        backend: BackEnd,
        itemsUri: Uri,
        maxItems: Int?,
        offset: Int?,
        parentalFilter: String?
    ): ServiceContentResponse {
        val limit = maxItems ?: 30
        val itemOffset = offset ?: 0
        return when (backend) {
            BackEnd.BRAVEHEART -> {
                // The plain request is used only when the caller gave neither a limit nor an
                // offset. If either one was given, the request that also returns a count is used,
                // so paging callers can know the total.
                if (maxItems == null && offset == null) {
                    braveheart.getItemsFromService(itemsUri.toString(), limit, itemOffset, parentalRating = parentalFilter)
                } else {
                    braveheart.getItemsFromServiceWithCount(itemsUri.toString(), limit, itemOffset, parentalRating = parentalFilter)
                }
            }

            // For itaas, the same defaulted limit and offset are used. Any backend not listed gets
            // an empty response.
            BackEnd.ITAAS -> itaas.getSubscribedContents(itemsUri.toString(), limit, itemOffset, parentalFilter)

            else -> ServiceContentResponse()
        }
    }

    /**
     * Returns null instead of an empty response when the row's backend is not braveheart, so
     * callers must handle null. The limit and offset default to 0.
     */
    suspend fun getCatchupContent(
        catalogName: String,
        row: NavigationRow,
        limit: Int = 0,
        offset: Int = 0,
        requestTime: Long
    ): ServiceContentResponse? = when (row.backend) {
        BackEnd.BRAVEHEART -> getBraveheartCatchupContent(row, catalogName, limit, offset, requestTime)

        else -> null
    }

    /**
     * requestTimeSec fills the {timestamp} placeholder in the row endpoint. The login data itself
     * is not used, only the session set up around the call.
     */
    private suspend fun getBraveheartCatchupContent(
        row: NavigationRow,
        catalogName: String,
        limit: Int,
        offset: Int,
        requestTimeSec: Long
    ): ServiceContentResponse = withBraveheartLogin(
        braveheart,
        getMethodName(object {}::class.java)
    ) { _: BraveheartLoginBO ->
        val urlParams = mutableMapOf("{timestamp}" to requestTimeSec.toString()).apply {
            // The map that already holds {timestamp} is passed to addCatalogToURL, and its result
            // is merged back into the same map. Any key it returns replaces an entry with the same
            // key.
            putAll(addCatalogToURL(catalogName, row.endpoint, this))
        }
        // Placeholders are replaced in the endpoint path, and then the braveheart base URL is
        // prepended before the request that returns a count.
        val networkCallApi = parseParams(row.endpoint, urlParams)
        braveheart.getItemsFromServiceWithCount(
            AppConfiguration.braveheartUrl + networkCallApi, limit, offset, parentalRating = getParentalFilter()
        )
    } ?: ServiceContentResponse()

    /**
     * Both backends receive the caller's parameters with {profile_id} added. Because plus is used,
     * a {profile_id} already in urlParams is replaced by the current profile id, or by "default"
     * when there is no profile.
     */
    suspend fun getFakeContents(row: NavigationRow, urlParams: Map<String, String>): List<NavigationRowItem> =
        when (row.backend) {
            BackEnd.BRAVEHEART -> {
                val networkCallApi =
                    parseParams(row.endpoint, urlParams.plus(Pair("{profile_id}", getProfileId())))
                // Only the filled endpoint path is passed here, with no base URL prepended in this
                // method. The itaas branch below prepends its base URL itself.
                braveheart.getFakeContents(
                    networkCallApi,
                    parentalRating = getParentalFilter()
                )
            }

            BackEnd.ITAAS -> {
                val networkCallApi =
                    parseParams(row.endpoint, urlParams.plus(Pair("{profile_id}", getProfileId())))
                itaas.getFakeContents(
                    AppConfiguration.itaasUrl + networkCallApi,
                    filter = getParentalFilter()
                )
            }

            else -> emptyList()
        }

    /**
     * The catalog parameters are merged into a copy, so the caller's map is not changed. The
     * filled path is shared by both backend branches, and any other backend yields null.
     */
    suspend fun getBackendContent(
        catalogName: String,
        row: NavigationRow,
        urlParams: Map<String, String>,
        maxItems: Int = 30,
        offset: Int = 0
    ): ServiceContentResponse? {
        val endpoint = row.endpoint
        val urlParamsWithCatalog = urlParams.toMutableMap().apply {
            putAll(addCatalogToURL(catalogName, endpoint, this))
        }
        val networkCallApi = parseParams(row.endpoint, urlParamsWithCatalog)
        return when (row.backend) {
            BackEnd.BRAVEHEART -> {
                // The base URL is prepended here. The original urlParams are passed as well,
                // without the catalog entries.
                getBraveheartServiceCall(
                    catalogName, row.rowSubtype, AppConfiguration.braveheartUrl + networkCallApi,
                    urlParams, maxItems, offset
                )
            }

            BackEnd.ITAAS -> {
                val itaasServiceURL = AppConfiguration.itaasUrl + networkCallApi
                // The itaas request uses the same filled path with the itaas base URL, and applies
                // the profile's parental filter.
                itaas.getItemsFromService(itaasServiceURL, maxItems, offset, getParentalFilter())
            }

            else -> null
        }
    }

    /**
     * Only the path, limit and offset reach the request, which runs inside the login wrapper. The
     * result stays nullable because the wrapper's null is not replaced here.
     */
    private suspend fun getBraveheartServiceCall(
        catalogName: String,
        rowSubtype: RowSubtype,
        path: String,
        urlParams: Map<String, String>,
        limit: Int,
        offset: Int
    ): ServiceContentResponse? = withBraveheartLogin(
        braveheart,
        getMethodName(object {}::class.java)
    ) { _: BraveheartLoginBO ->
        braveheart.getItemsFromServiceWithCount(path, limit, offset, parentalRating = getParentalFilter())
    }

    /**
     * Unlike the other builders, the full URL, with the base already prepended, is used both for
     * addCatalogToURL and for placeholder filling.
     */
    suspend fun getCutvPaginatedByChannel(
        row: NavigationRow,
        limit: Int,
        offset: Int,
        requestTime: Long,
        catalogName: String
    ): ServiceContentResponse {
        val serviceUrl = AppConfiguration.braveheartUrl + row.endpoint
        val urlParams = mutableMapOf(
            "{timestamp}" to requestTime.toString()
        ).apply {
            putAll(addCatalogToURL(catalogName, serviceUrl, this))
        }
        val networkCallApi = parseParams(serviceUrl, urlParams)
        // The result holds a list of channel entries, and only the first entry is used below.
        val response = braveheart.getCutvFromChannelList(
            networkCallApi, limit, offset, 1, 0, getParentalFilter()
        )
        // The response is made from the first channel entry's schedules and its item count. If
        // there is no entry at all, the response is empty.
        return response.contentList.firstOrNull().let { channelList ->
            if (channelList != null) {
                ServiceContentResponse(channelList.schedules, channelList.itemCount)
            } else {
                ServiceContentResponse()
            }
        }
    }

    /**
     * Asks itaas for details of the given items and returns media items plus VOD items, with the
     * series title filled in on episodes. An empty input returns at once, without any request.
     */
    private suspend fun getItaasVodDetail(programs: List<NavigationRowItem>): List<NavigationRowItem> {
        if (programs.isEmpty()) {
            return emptyList()
        }

        // Each pid is first passed through pidWithPrefix, so bare ids get the LIVE prefix before
        // they are joined with commas.
        val programIds: String = programs.joinToString(String.COMMA) {
            pidWithPrefix(it.pid)
        }
        val itaasContent = itaas.getLiveContents(programIds, true)
        val mediaContent = itaasContent.filterIsInstance<MediaBO>()
        val seriesContent = itaasContent.filterIsInstance<SeriesBO>()
        // VOD entries are kept, and each episode gets the title of the first series in the same
        // response whose pid equals the episode's first related series pid. If no such series
        // exists, the title is an empty string.
        val episodeSeriesPid = itaasContent.filter { it.isVODContent() }
            .map {
                if (it is EpisodeBO) {
                    val seriesTitle =
                        seriesContent.firstOrNull { series ->
                            series.pid == it.relations?.seriesPids?.firstOrNull()
                        }?.title
                            ?: ""
                    it.copy(seriesTitle = seriesTitle)
                } else it
            }
        // union returns a set that keeps insertion order: media items come first, then the VOD
        // items that were not already present. An item that is both media and VOD therefore
        // appears once.
        return mediaContent.union(episodeSeriesPid).toList()
    }

    /**
     * The tags request uses the id and token from the login result and asks only for bookmarked
     * contents. kidsContentsOnly is passed through unchanged.
     */
    suspend fun getFavoritesRow(kidsContentsOnly: Boolean = false): ServiceContentResponse =
        withBraveheartLogin(
            braveheart,
            getMethodName(object {}::class.java)
        ) { bo: BraveheartLoginBO ->
            val contentList = mapToLiveSchedules(
                braveheart.getTags(
                    id = bo.getId(),
                    token = bo.getToken(),
                    kidsContentsOnly = kidsContentsOnly,
                    filterBookmarkedContents = true,
                    parentalRating = getParentalFilter()
                ).contentList.filterIsInstance<TaggeableNavigationRowItem>()
            )
            // The count in the response is the size of the list after mapping, not a total
            // reported by the server.
            ServiceContentResponse(contentList, contentList.size)
        } ?: ServiceContentResponse()

    /**
     * Keeps bookmarks that are recordings or whose pid starts with the LIVE or LIVEPROGRAM prefix,
     * plus every PvrBO. Each kept item is then resolved to its recording, in input order.
     */
    suspend fun getAgileRecordingDetails(list: Collection<NavigationRowItem>): List<NavigationRowItem> {
        val agileRecordingItems = list.filter { item ->
            when (item) {
                is BookmarkBO -> {
                    item.isRecordingContent() ||
                            item.pid.startsWith(ContentType.LIVE.pid) ||
                            item.pid.startsWith(ContentType.LIVEPROGRAM.pid)
                }

                is PvrBO -> true
                else -> false
            }
        }
        return queryRecordingsAgileById(agileRecordingItems)
    }

    /**
     * The candidates are collected in a fixed order: non-recording, non-VOD bookmarks first, then
     * PvrBO items, then CatchUpBO items. Each group keeps its input order.
     */
    suspend fun getLiveDetails(list: Collection<NavigationRowItem>): List<NavigationRowItem> {
        val itemPids = mutableListOf<NavigationRowItem>()
        list.filterIsInstance<BookmarkBO>().filter { !it.isRecordingContent() && !it.isMediaVOD }
            .let { recordings -> itemPids.addAll(recordings) }
        list.filterIsInstance<PvrBO>().let { recordings -> itemPids.addAll(recordings) }
        list.filterIsInstance<CatchUpBO>().let { catchup -> itemPids.addAll(catchup) }

        return getItaasContentDetail(itemPids)
    }

    /**
     * Only bookmarks flagged as media VOD are looked up. All other items are ignored.
     */
    suspend fun getVODDetails(list: Collection<NavigationRowItem>): List<NavigationRowItem> {
        val itemPids = mutableListOf<NavigationRowItem>()
        list.filterIsInstance<BookmarkBO>().filter { it.isMediaVOD }.let { recordings -> itemPids.addAll(recordings) }

        return getItaasVodDetail(itemPids)
    }

    /**
     * An empty input returns at once, so no request is sent with an empty id list.
     */
    private suspend fun queryRecordingsAgileById(programs: List<NavigationRowItem>): List<NavigationRowItem> {
        if (programs.isEmpty()) {
            return emptyList()
        }

        // The agile user id is sent as the first argument of the ids request.
        val utcTime = PreferencesHelper.agileUserId
        val programIds: String = programs.joinToString(String.COMMA) {
            it.pid
        }
        val recordings = agile.getRecordingsListByIds(utcTime, programIds)
        val subPvrsRecordings = mutableListOf<PvrBO>()
        // Flattens the response. A recording that has sub-recordings contributes only its
        // children, and one without children contributes itself.
        recordings.forEach { pvr ->
            if (pvr.subPvrList.isNotEmpty()) {
                subPvrsRecordings.addAll(pvr.subPvrList)
            } else {
                subPvrsRecordings.add(pvr)
            }
        }

        val orderedRecordings = mutableListOf<PvrBO>()
        // Rebuilds the list in the order of the input. Each program takes the first flattened
        // recording whose lifetimeId equals its pid. Programs with no match are dropped, and a pid
        // that appears twice yields the same recording twice.
        programs.forEach { program ->
            subPvrsRecordings.firstOrNull { it.lifetimeId == program.pid }?.let {
                orderedRecordings.add(it)
            }
        }
        return orderedRecordings
    }

    /**
     * Removes duplicate live and catch-up results, then maps the rest to live schedules. Example:
     * if the results hold ProgramBO "p1" and a LiveBO whose liveProgramPid is "p1", the LiveBO is
     * dropped and the program stays.
     */
    suspend fun filterSearchResults(searchResults: List<NavigationRowItem>): List<NavigationRowItem> {
        val programs = searchResults.filterIsInstance<ProgramBO>()
        val filteredResults = searchResults.filter { item ->
            when (item.contentType) {
                ContentType.LIVE, ContentType.CATCHUP -> {
                    // Drop live items whose program is already among the results
                    val liveProgramPid = (item as? CatchUpBO)?.liveProgramPid ?: (item as? LiveBO)?.liveProgramPid
                    programs.isEmpty() || programs.none { it.pid == liveProgramPid }
                }

                else -> true
            }
        }
        return mapToLiveSchedules(filteredResults)
    }

    /**
     * Builds a detailed copy of a LiveBO or CatchUpBO from the lookup lists. Any other item type
     * gives null, and callers skip nulls.
     */
    fun completeItemDetail(
        item: NavigationRowItem,
        episodes: List<EpisodeBO>,
        programs: List<ProgramBO>,
        series: List<LiveSeriesBO>,
        channels: List<ChannelBO>
    ): NavigationRowItem? {
        val episode = episodes.firstOrNull { it.pid == item.liveItemInfo()?.liveProgramPid }
        val program = programs.firstOrNull { it.pid == item.liveItemInfo()?.liveProgramPid }
        val liveSeries = series.firstOrNull { it.pid == item.liveItemInfo()?.liveSeriesPid }
        val isTVShow = LiveContentType.isTVShow(item.liveItemInfo()?.liveContentType)
        // For TV shows, the title is taken from the first source that has one: series, then
        // episode, then program, then the item's own title. For other content, the item's title is
        // kept.
        val title = if (isTVShow) {
            liveSeries?.title ?: episode?.title ?: program?.title ?: item.title
        } else {
            item.title
        }
        // A channel matches either when its raw pid equals the item's channel pid, or when its pid
        // with the CHANNEL prefix does. This covers item channel pids both with and without the
        // prefix.
        val channel = channels.firstOrNull {
            it.pid == item.liveItemInfo()?.liveChannelPid ||
                    it.pid.concatPidPrefix(ContentType.CHANNEL) == item.liveItemInfo()?.liveChannelPid
        }
        val coverImageURL = channel?.coverImageURL ?: ""
        // The item's own description is used only when it is not blank. After that come the
        // episode's and the program's descriptions, and finally an empty string.
        val description = (item as? LiveBO)?.description?.takeIf { it.isNotBlank() }
            ?: (item as? CatchUpBO)?.description?.takeIf { it.isNotBlank() }
            ?: episode?.description
            ?: program?.description
            ?: String.EMPTY
        // For TV shows the episode title is always empty. Otherwise it is the matched episode's
        // title, or empty when no episode was found.
        val episodeTitle = if (isTVShow) String.EMPTY else episode?.title ?: ""
        // The parental level is taken from the episode, then the program, then the item itself.
        // The year falls back to 0 when neither the episode nor the program has one.
        val parentalLevel = episode?.parentalLevel ?: program?.parentalLevel ?: item.parentalLevel().orEmpty()
        val year = episode?.year ?: program?.year ?: 0
        return when (item) {
            is LiveBO -> item.copy(
                title = title,
                coverImageURL = coverImageURL,
                year = year,
                parentalLevel = parentalLevel,
                description = description,
                episodeTitle = episodeTitle
            )

            is CatchUpBO -> item.copy(
                title = title,
                coverImageURL = coverImageURL,
                description = description,
                episodeTitle = episodeTitle,
                isTVShow = isTVShow,
                parentalLevel = parentalLevel,
                year = year
            )

            else -> null
        }
    }

    /**
     * Sends one itaas request for all given pids, each passed through pidWithPrefix. The result
     * holds only live and catch-up entries from the response, detailed by completeItemDetail. An
     * empty input returns at once.
     */
    suspend fun getItaasContentDetail(programs: List<NavigationRowItem>): List<NavigationRowItem> {
        if (programs.isEmpty()) {
            return emptyList()
        }

        val programIds: String = programs.joinToString(String.COMMA) {
            pidWithPrefix(it.pid)
        }
        val itaasContent = itaas.getLiveContents(programIds, false)
        // Live and catch-up entries are the items that get returned. Every other non-channel entry
        // becomes lookup data for them.
        val liveCatchup = itaasContent.filter { it is LiveBO || it is CatchUpBO }

        val detailedItaasContent = itaasContent.filter { it !is ChannelBO && !liveCatchup.contains(it) }

        // Only the channels referenced by the returned live and catch-up entries are kept from the
        // stored channel data. A stored channel matches when its pid with the CHANNEL prefix is
        // one of those channel pids.
        val channelPids = liveCatchup.map { it.liveItemInfo()?.liveChannelPid }
        val allPreferences = PreferencesHelper.getChannelData()
        val channels = allPreferences.filter { preference ->
            channelPids.contains(preference.pid.concatPidPrefix(ContentType.CHANNEL))
        }

        val programsDetail = mutableListOf<NavigationRowItem>()
        val episodes = detailedItaasContent.filterIsInstance<EpisodeBO>()
        val livePrograms = detailedItaasContent.filterIsInstance<ProgramBO>()
        val series = detailedItaasContent.filterIsInstance<LiveSeriesBO>()
        // The result follows the order of the response, not the order of the input list.
        liveCatchup.forEach { info ->
            if (info is LiveBO || info is CatchUpBO) {
                val itemDetail = completeItemDetail(info, episodes, livePrograms, series, channels)
                itemDetail?.let {
                    programsDetail.add(it)
                }
            }
        }
        return programsDetail
    }

    /**
     * If there are no VOD items, the input list is returned unchanged. Otherwise the result holds
     * only VOD items that have a matching detail, so every other item is left out.
     */
    suspend fun getItaasEditorialVodDetails(items: List<NavigationRowItem>): List<NavigationRowItem> {
        val vods = items.filter { it.isVODContent() }
        if (vods.isEmpty()) {
            return items
        }
        // Provider subscription tags come from the editorial entry of the static row
        // configuration, which is empty when that configuration is null.
        val staticRowProviders = getStaticRowProviderSubscriptionTags(
            RowType.CONFIGURATION_EDITORIAL.tag,
            staticRowsConfigurations ?: emptyMap()
        )
        val editorialVodIds = vods.joinToString(String.COMMA) { item ->
            item.pid
        }
        val contentNetworkCall = itaas.getContentDetails(
            editorialVodIds, false, filter = getParentalFilter(), productSubscriptionProviders = staticRowProviders
        ).contentList

        val vodsDetail = mutableListOf<NavigationRowItem>()
        items.forEach { item ->
            val itemDetail = contentNetworkCall.firstOrNull { it.pid == item.pid }
            if (itemDetail != null && item.isVODContent()) {
                when (item) {
                    is EpisodeBO -> {
                        if (itemDetail is EpisodeBO)
                            item.copy(
                                contentRating = itemDetail.contentRating(),
                                genre = itemDetail.genre,
                                parentalLevel = itemDetail.parentalLevel,
                                products = itemDetail.products,
                                subscriptionType = itemDetail.subscriptionType
                            )
                        else item
                    }

                    is MovieBO -> {
                        if (itemDetail is MovieBO)
                            item.copy(
                                genre = itemDetail.genre,
                                parentalLevel = itemDetail.parentalLevel,
                                products = itemDetail.products,
                                subscriptionType = itemDetail.subscriptionType,
                                contentRating = itemDetail.contentRating()
                            )
                        else item
                    }

                    is SeriesBO -> {
                        if (itemDetail is SeriesBO)
                            item.copy(
                                genre = itemDetail.genre,
                                parentalLevel = itemDetail.parentalLevel,
                                products = itemDetail.products,
                                subscriptionType = itemDetail.subscriptionType,
                                contentRating = itemDetail.contentRating()
                            )
                        else item
                    }

                    else -> item
                }
            } else {
                // Null marks items that have no detail or are not VOD, so that the let below skips
                // them.
                null
            }?.let {
                vodsDetail.add(it)
            }
        }
        return vodsDetail
    }


    /**
     * Enriches editorial catch-ups with the data that itaas returns for their playbills. Catch-ups
     * with no playbill, or with no matching live or catch-up data, are left out of the result.
     */
    suspend fun getItaasEditorialCatchupDetails(editorialCatchups: List<CatchUpBO>): List<NavigationRowItem> {
        val catchupDetails = mutableListOf<CatchUpBO>()

        // Concatenate playbills
        val playbills = editorialCatchups.mapNotNull { it.asset?.playbill }
        // Duplicate playbills are removed and the rest are joined with a pipe. When nothing is
        // left, no request is made, so every catch-up is dropped.
        val playbillResponseList = playbills.distinct().joinToString(separator = String.PIPE)
        // Get playbill data from itaas
        val playbillDataList = if (playbillResponseList.isEmpty()) {
            emptyList()
        } else {
            itaas.getContentFromPlaybill(playbillResponseList).contentList
        }
        editorialCatchups.forEach { item ->
            val psbData = playbillDataList.firstOrNull { it.keyword == item.asset?.playbill }
            if (psbData != null && (psbData is CatchUpBO || psbData is LiveBO)) {
                val pid = psbData.pid
                val liveChannelPid = psbData.liveChannelPid().orEmpty()
                val genre = psbData.genre()
                val duration = psbData.duration()
                // A blank or missing parental level in the data falls back to the item's own
                // level.
                val parentalLevel = psbData.parentalLevel().orEmpty().ifBlank {
                    item.parentalLevel
                }
                val startTimestamp = psbData.startTime()
                val endTimestamp = psbData.endTime()
                // The contentRating field of the copy takes the data's content rating, or an empty
                // string when it is missing.
                val description = psbData.contentRating().orEmpty()
                catchupDetails.add(
                    item.copy(
                        pid = pid,
                        liveChannelPid = liveChannelPid,
                        contentRating = description,
                        genre = genre,
                        duration = duration,
                        parentalLevel = parentalLevel,
                        startTime = startTimestamp,
                        endTime = endTimestamp
                    )
                )
            }
        }
        // The channel icon is added after all the copies are made, one item at a time.
        return catchupDetails.map {
            addChannelIcon(it)
        }
    }

    /**
     * The loading is done by a RecommendedContentsLoader that receives this helper and the paging
     * values. requestTime may be null, and a null result becomes an empty response.
     */
    suspend fun getRecommendedContents(
        catalogName: String,
        row: NavigationRow,
        urlParams: Map<String, String>,
        subsPremium: SubscriptionAndPremiumBO,
        maxItems: Int = 30,
        offset: Int = 0,
        requestTime: Long? = null
    ): ServiceContentResponse = withBraveheartLogin(
        braveheart,
        getMethodName(object {}::class.java),
        RecommendedContentsLoader(row, urlParams, subsPremium, this, maxItems, offset, requestTime, catalogName)
    ) ?: ServiceContentResponse()

    /**
     * The loading is done by a SimilarToContentsLoader that runs inside the login wrapper. A null
     * result becomes an empty response.
     */
    suspend fun getSimilarToContents(
        row: NavigationRow,
        catalogName: String,
        urlParams: Map<String, String>,
        subsPremium: SubscriptionAndPremiumBO,
        maxItems: Int = 30,
        offset: Int = 0
    ): ServiceContentResponse = withBraveheartLogin(
        braveheart,
        getMethodName(object {}::class.java),
        SimilarToContentsLoader(row, urlParams, subsPremium, this, maxItems, offset, catalogName)
    ) ?: ServiceContentResponse()

    /**
     * No login step is taken here. Provider tags come from the cast entry of the static row
     * configuration, and the request goes straight to itaas.
     */
    suspend fun getContentByArtist(itemId: String, limit: Int, offset: Int): ServiceContentResponse {
        val staticRowProviders = getStaticRowProviderSubscriptionTags(
            RowType.CONFIGURATION_CAST.tag,
            staticRowsConfigurations ?: emptyMap()
        )
        return itaas.getArtistDetails(itemId, limit, offset, staticRowProviders)
    }

    /**
     * The loading is done by a SubscriptionContentLoader, which receives this helper so that it
     * can call getBackendSubscriptionContent and getParentalFilter.
     */
    suspend fun getSubscriptionContent(
        catalogName: String,
        row: NavigationRow,
        subsPremium: SubscriptionAndPremiumBO,
        urlParams: Map<String, String>,
        limit: Int? = 30,
        offset: Int? = 0,
        subscriptionParental: Boolean = false,
        isSafeMode: Boolean
    ): ServiceContentResponse = withBraveheartLogin(
        braveheart,
        getMethodName(object {}::class.java),
        SubscriptionContentLoader(row, urlParams, subscriptionParental, this, subsPremium, limit, offset, isSafeMode, catalogName)
    ) ?: ServiceContentResponse()

    /**
     * The row subtype selects the status and the sort order: scheduled recordings sort by start
     * ascending, and every other subtype sorts by start descending. Subtypes other than scheduled
     * and finished ask for the UNKNOWN status.
     */
    suspend fun getRecordingsRow(row: NavigationRow, limit: Int?): ServiceContentResponse {
        val channelData = PreferencesHelper.getChannelData()
        val recordings = agile.getRecordingsList(
            userId = PreferencesHelper.agileUserId,
            status = when (row.rowSubtype) {
                RowSubtype.RECORDINGS_SCHEDULED -> AgileRecordingStatus.SCHEDULED
                RowSubtype.RECORDINGS_FINISHED -> AgileRecordingStatus.COMPLETED
                else -> AgileRecordingStatus.UNKNOWN
            },
            // A limit of -1 is sent as 1000
            limit = if (limit == -1) 1000 else limit,
            sort = when (row.rowSubtype) {
                RowSubtype.RECORDINGS_SCHEDULED -> "start,asc"
                else -> "start,desc"
            }
        )
        // Only finished recordings are merged with bookmarks. Every other subtype returns the
        // recordings response as it is.
        if (row.rowSubtype != RowSubtype.RECORDINGS_FINISHED) {
            return ServiceContentResponse(recordings.contentList, recordings.catalogueItems, hasNext = recordings.hasNext)
        } else {
            // The bookmark limit is the row's maxItems when it is positive. Otherwise null is
            // passed.
            val bookmarkResponse = agile.getBookmarks(
                userId = PreferencesHelper.agileUserId,
                profileId = getProfileIdOrDefault(),
                limit = row.maxItems.takeIf { it > 0 }
            ).contentList
            val finishedRecordings = recordings.contentList.filterIsInstance<PvrBO>()
            // filterIsInstance returns the same PvrBO objects that are in recordings.contentList.
            // Setting bookmark and duration here therefore changes the objects in the response
            // returned below. Only single-mode recordings with a bookmark whose pid equals their
            // lifetimeId are updated.
            finishedRecordings.map { recording ->
                bookmarkResponse.firstOrNull { it.pid == recording.lifetimeId }?.let { bookmark ->
                    if (recording.recordingMode == AgileRecordingMode.SINGLE) {
                        recording.bookmark = (bookmark as? BookmarkBO)?.bookmark ?: 0
                        recording.duration = getDurationWithOffset(recording, channelData.findChannelAssociated(recording))
                    }
                }
            }
            return ServiceContentResponse(recordings.contentList, recordings.catalogueItems, hasNext = recordings.hasNext)
        }
    }

    /**
     * Adds subscription or premium parameters to the row's URI and fetches from the chosen
     * backend. When nothing was added, it returns an empty response without any request.
     */
    internal suspend fun getBackendSubscriptionContent(
        backend: BackEnd,
        endpoint: NavigationRow,
        subsPremium: SubscriptionAndPremiumBO,
        itemsUri: Uri.Builder,
        limit: Int?,
        offset: Int?,
        parentalFilter: String?,
        isSafeMode: Boolean
    ): ServiceContentResponse {
        // The URI is built before the fill helpers receive the builder, so this value is a
        // snapshot of the path before any subscription parameters are added.
        val itemsUriString = itemsUri.build()

        // Without commercial types, the row subtype chooses the subscription kind: A_SVOD gives
        // SVOD, TVOD gives TVOD, and any other subtype gives Unknown.
        val endpointPath = if (endpoint.commercialTypes == null) {
            val subscriptionsType = when (endpoint.rowSubtype) {
                RowSubtype.SUBSCRIPTION_A_SVOD -> ItaasSubscriptionContentType.SVOD
                RowSubtype.SUBSCRIPTION_TVOD -> ItaasSubscriptionContentType.TVOD
                else -> ItaasSubscriptionContentType.Unknown
            }
            fillPathWithSubscriptionParams(itemsUri, endpoint.backend, subscriptionsType, subsPremium.subscriptions, subsPremium.providerPIDS)
        } else {
            fillPathWithSubscriptionAndPremiumParams(itemsUri, endpoint.backend, endpoint.commercialTypes, subsPremium, isSafeMode)
        }
        // An unchanged path means there was nothing to filter on, so an empty response is returned
        // instead of an unfiltered request.
        if (itemsUriString == endpointPath) {
            return ServiceContentResponse()
        }
        return getBackendSubscribedContents(backend, endpointPath, limit, offset, parentalFilter)
    }

    /**
     * Authenticates with the stored configuration. Without an authorization header, the method
     * returns an empty response without any request.
     */
    suspend fun getKeepWatchingRow(row: NavigationRow, page: Int? = null, limit: Int? = null): ServiceContentResponse {
        val authState = PreferencesHelper.agileConfigBO.let { agileAuthentication.authenticate(it) }
        val authorization = authState?.authorizationHeader
        val profileId = getProfileIdOrDefault()
        val parentalRating = ParentalRating.fromAnyToItaas(PreferencesHelper.profile?.parentalLevel)
        val appVersion = "1.6.0.2"
        val deviceType = "Android"
        // The language tag is derived from the default locale and the app's list of supported
        // languages.
        val language = Locale.getDefault().getAppLanguageTag(AgileApplication.applicationContext.resources.getStringArray(R.array.supported_languages))
        authorization?.let {
            // Rows with a blank endpoint, or rows on a backend other than the orchestrator, use
            // the repository's default keep-watching request. Only orchestrator rows with an
            // endpoint fill their own placeholders.
            if (row.endpoint.isBlank() || row.backend != BackEnd.ORCHESTRATOR) {
                return orchestratorRepository.getKeepWatching(it, profileId, parentalRating, appVersion, deviceType, language, page, limit)
            } else {
                val endpoint = parseParams(
                    row.endpoint, mapOf(
                        "{age_rating}" to parentalRating, "{app_version}" to appVersion, "{device_type}" to deviceType,
                        "{locale}" to language, "{profile_id}" to profileId
                    )
                )
                // The filled endpoint is appended to the base that AppConfiguration.backendOr
                // returns, and the request passes page and limit through.
                return orchestratorRepository.getServiceWithCount(it, "${AppConfiguration.backendOr("https://register.service.example/", "orchestrator/")}$endpoint", page, limit)
            }
        }
        return ServiceContentResponse()
    }

    /**
     * All the work is in OfflineContentsLambda, which is created and invoked inside a coroutine
     * scope.
     */
    suspend fun getOfflineContents(): List<NavigationRowItem> = coroutineScope {
        OfflineContentsLambda()()
    }

    /**
     * Get the details associated with a list of bookmarks.
     * In this case, the content can be VOD Media, Live or Recording, so we have to get the information from different endpoints.
     *
     * @param list The bookmark list from the Agile service.
     * @param detailType Which kinds of content details are requested.
     * @return The list of bookmarks completed with the content details.
     */
    suspend fun getAgileBookmarksDetails(
        list: Collection<BookmarkBO>,
        detailType: BookmarkDetailType
    ): List<NavigationRowItem> {
        // Holds the bookmarks that are returned, in the order of the input list.
        val bookmarkList = mutableListOf<BookmarkBO>()
        var bookmarkItems: MutableList<NavigationRowItem> = mutableListOf()
        bookmarkItems.addAll(list)

        // Live details are looked up from the full input. VOD details come next, and the VOD items
        // found are then taken out of bookmarkItems so that the recordings lookup does not also
        // receive them.
        val liveContentsPid = if (detailType != BookmarkDetailType.ONLY_VOD) getLiveDetails(bookmarkItems) else listOf()
        val vodContentsPid = if (detailType != BookmarkDetailType.ONLY_LIVE) {
            val vods = getVODDetails(bookmarkItems)
            bookmarkItems = bookmarkItems.filterProcessedContent(vods).toMutableList()
            vods
        } else listOf()
        val recordingsContentsPid = if (detailType != BookmarkDetailType.ONLY_VOD) getAgileRecordingDetails(bookmarkItems) else listOf()

        // Recordings come first in this union, then live items, then VODs. Because find returns
        // the first match, a recording wins over a live or VOD item with the same pid.
        val appContent = recordingsContentsPid.union(liveContentsPid).union(vodContentsPid)

        // Get some useful catalog lists for mapping item details
        val channels = PreferencesHelper.getChannelData()
        val profileAllowedChannels = PreferencesHelper.getAllowedChannels()

        // Add details to items based on the type
        list.forEach { bookmark ->
            appContent.find { it.pid == bookmark.pid || it.pid == pidWithPrefix(bookmark.pid) || (it as? PvrBO)?.let { it.latestPVRTaskPid == bookmark.pid || it.lifetimeId == bookmark.pid } == true }?.let { matchingItem ->
                val channel = channels.findChannelAssociated(matchingItem)
                val timestampWithOffset = getDurationWithOffset(matchingItem, channel)
                when (matchingItem) {
                    is CatchUpBO -> {
                        // A catch-up is skipped when its expiration time is not positive, or when
                        // it names a channel that the profile is not allowed to watch. An empty
                        // channel pid skips only the channel check.
                        if (matchingItem.expirationTime <= 0 || (matchingItem.liveChannelPid.isNotEmpty() && !profileAllowedChannels.contains(matchingItem.liveChannelPid))) return@forEach
                        bookmarkList.add(
                            bookmark.copy(
                                type = BookmarkType.CATCHUP, coverImageURL = matchingItem.coverImageURL,
                                duration = timestampWithOffset, title = matchingItem.title,
                                isSeries = matchingItem.isSeries, episodeNumber = matchingItem.episodeNumber,
                                seasonNumber = matchingItem.seasonNumber, expirationTime = matchingItem.expirationTime,
                                startTime = matchingItem.startTime, endTime = matchingItem.endTime, lifetimeId = matchingItem.lifetimeId,
                                isTVShow = matchingItem.isTVShow, liveChannelPid = matchingItem.liveChannelPid,
                                bannerImageURL = matchingItem.bannerImageURL
                            )
                        )
                    }

                    is MediaBO -> {
                        // For media, the displayed title, images, duration, episode fields and
                        // products come from the entry whose pid equals the media's
                        // parentContentId. When no such entry exists, the defaults are empty
                        // strings, 0 and an empty list.
                        val matchingSerie = appContent.find { it.pid == matchingItem.parentContentId }
                        bookmarkList.add(
                            bookmark.copy(
                                pid = matchingItem.pid, title = matchingSerie?.title ?: "",
                                coverImageURL = matchingSerie?.coverImageURL ?: "",
                                bannerImageURL = matchingSerie?.coverImageURL ?: "",
                                duration = matchingSerie?.durationInMillis ?: 0, type = BookmarkType.VOD,
                                isSeries = matchingSerie?.isSeriesContent() == true,
                                seriesTitle = (matchingSerie as? EpisodeBO)?.seriesTitle ?: "",
                                episodeNumber = (matchingSerie as? EpisodeBO)?.episodeNumber ?: "",
                                seasonNumber = (matchingSerie as? EpisodeBO)?.seasonNumber ?: "",
                                expirationTime = matchingSerie?.expirationUnixTime ?: 0L,
                                parentContentId = matchingSerie?.pid ?: "", products = matchingSerie?.productsList ?: emptyList()
                            )
                        )
                    }

                    is PvrBO -> {
                        // The TV show flag of a recording comes from the live detail whose pid
                        // equals its program id with a prefix. If there is no such detail, the
                        // flag is false.
                        val catchupItem = liveContentsPid.find { it.pid == pidWithPrefix(matchingItem.programId) } as? CatchUpBO
                        bookmarkList.add(
                            bookmark.copy(
                                type = BookmarkType.PVR, coverImageURL = matchingItem.coverImageURL,
                                duration = timestampWithOffset, title = matchingItem.title,
                                isSeries = matchingItem.isSeries, episodeNumber = matchingItem.episodeNumber,
                                seasonNumber = matchingItem.seasonNumber, expirationTime = matchingItem.expirationTime,
                                startTime = matchingItem.startTime, endTime = matchingItem.endTime, lifetimeId = matchingItem.lifetimeId,
                                isTVShow = catchupItem?.isTVShow ?: false, liveChannelPid = matchingItem.liveChannelPid,
                                bannerImageURL = matchingItem.bannerImageURL
                            )
                        )
                    }

                    else -> bookmarkList.add(bookmark)
                }
            }
        }
        return bookmarkList
    }

    /**
     * Only the installed-apps subtype returns items. Every other subtype gets an empty list.
     */
    suspend fun getAppsContent(row: NavigationRow): List<NavigationRowItem> = when (row.rowSubtype) {
        RowSubtype.INSTALLED_APPS -> {
            appsRepository.getApplications()
        }

        else -> emptyList()
    }

    /**
     * The row's subtype tag is compared with each of a category's three name fields. The first
     * category with any equal name supplies the contents; if none matches, the result is empty.
     */
    fun getExploreContents(row: NavigationRow, categories: List<ExploreCategoryBO>): List<NavigationRowItem> =
        categories.firstOrNull { exploreCategory ->
            row.rowSubtype.tag.let { rowName ->
                exploreCategory.nameCA == rowName || exploreCategory.nameEN == rowName || exploreCategory.nameES == rowName
            }
        }?.contents ?: emptyList()


    /**
     * Returns the sub-recordings of one period recording, each with its bookmark status, bookmark
     * position and an offset duration. A missing recording detail yields an empty list.
     */
    suspend fun getSubRecordings(periodPVRId: String, status: PvrStatus): List<NavigationRowItem> {
        val channelData = PreferencesHelper.getChannelData()
        val recordingStatus = AgileRecordingStatus.parseFromPvrStatus(status)
        val recordingsDetail =
            agile.getRecordingDetailById(PreferencesHelper.agileUserId, periodPVRId, recordingStatus)?.subPvrList
        // Get bookmark items
        val filterBookmarkStatus = listOf(BookmarkStatus.IN_PROGRESS, BookmarkStatus.COMPLETED).joinToString()
        val bookmarks = agile.getBookmarks(
            PreferencesHelper.agileUserId,
            getProfileIdOrDefault(),
            statusIn = filterBookmarkStatus
        ).contentList
        return recordingsDetail?.let { items ->
            val appContent = mutableListOf<PvrBO>()
            items.forEach { content ->
                val bookmarksContent = bookmarks.filterIsInstance<BookmarkBO>()
                // Set bookmark data to pvr item
                val matchingBookmark = bookmarksContent.find { it.pid == content.lifetimeId }
                // The bookmark status is set through copy, and the bookmark position is set
                // afterwards on the copy. A sub-recording with no bookmark whose pid equals its
                // lifetimeId gets a null status and a position of 0.
                val contentDetail = content.copy(
                    bookmarkStatus = matchingBookmark?.status,
                    duration = getDurationWithOffset(content, channelData.findChannelAssociated(content))
                )
                contentDetail.apply {
                    bookmark = matchingBookmark?.bookmark ?: 0L
                }
                appContent.add(contentDetail)
            }
            appContent
        } ?: emptyList()
    }

    /**
     * Returns an empty response when the row has no premium contents. An empty list joins to an
     * empty string, which also returns early.
     */
    suspend fun getTopicsFromProviders(
        row: NavigationRow,
        limit: Int,
        offset: Int
    ): ServiceContentResponse {
        val premiumContents = row.commercialTypes?.premiumContents ?: return ServiceContentResponse()
        val providers = premiumContents.joinToString(String.PIPE) { it }
        if (providers.isEmpty()) {
            return ServiceContentResponse()
        }
        // A null result from itaas becomes an empty response.
        return itaas.getTopicsFromProviders(providers, limit, offset) ?: ServiceContentResponse()
    }

    /**
     * Program items in the list are replaced by their live schedule, and all other items get a
     * channel icon. If the list has no ProgramBO, no request is made.
     */
    suspend fun mapToLiveSchedules(list: List<NavigationRowItem>): List<NavigationRowItem> {
        val liveProgramPids = list.filterIsInstance<ProgramBO>().joinToString(String.COMMA) { it.pid }
        val liveSchedules = if (liveProgramPids.isEmpty()) {
            emptyList()
        } else {
            braveheart.getContents(liveProgramPids, RelatedContentTypeEnum.LIVE, getParentalRatingFilter()?.itaas)
        }
        // Each item gets its channel icon first. If a schedule has a liveProgramPid equal to the
        // item's pid, the schedule itself takes the item's place in the result.
        return list.asSequence()
            .map { addChannelIcon(it) }
            .map { item -> liveSchedules.firstOrNull { it.liveItemInfo()?.liveProgramPid == item.pid } ?: item }
            .toList()
    }

    /**
     * Adds the LIVE prefix only to pids that start with none of the five known prefixes. Applying
     * it twice gives the same result, so a pid that already has a prefix is returned unchanged.
     */
    internal fun pidWithPrefix(pid: String): String =
        if (!pid.startsWith(ContentType.LIVE.pid) &&
            !pid.startsWith(ContentType.LIVEEPISODE.pid) &&
            !pid.startsWith(ContentType.LIVEPROGRAM.pid) &&
            !pid.startsWith(ContentType.CATCHUP.pid) &&
            !pid.startsWith(ContentType.MEDIA.pid)
        ) {
            pid.concatPidPrefix(ContentType.LIVE)
        } else {
            pid
        }

    /**
     * Returns at most one pair: the given index paired with the first program broadcast on this
     * channel, enriched with the channel and with program details. If no program's channel pid
     * equals the channel's prefixed pid, the list is empty. The details request is sent in either
     * case.
     */
    suspend fun validateLiveContents(index: Int, programs: List<LiveBO>, channel: ChannelBO): List<Pair<Int, NavigationRowItem>> =
        buildList {
            // Get the program details and match the live item broadcast on the channel
            val programIds: String = programs.joinToString(String.COMMA) {
                it.liveProgramPid
            }
            val validatedItems = itaas.getLiveContents(programIds, false)

            programs.find { liveBo ->
                liveBo.liveChannelPid == channel.pid().concatPidPrefix(ContentType.CHANNEL)
            }?.let { liveBo ->
                val liveBoDetail = validatedItems.firstOrNull { it.pid == liveBo.liveProgramPid }
                // The year, parental level and description are copied only when the detail is a
                // LiveBO, EpisodeBO or ProgramBO; a missing program parental level becomes an
                // empty string. For other detail types, or when no detail exists, only the channel
                // fields are set.
                val newLiveItem = liveBoDetail?.let { detail ->
                    when (detail) {
                        is LiveBO -> liveBo.copy(
                            coverImageURL = channel.coverImageURL,
                            year = detail.year,
                            parentalLevel = detail.parentalLevel,
                            description = detail.description,
                            liveChannelPid = channel.pid.concatPidPrefix(ContentType.CHANNEL),
                            channel = channel,
                        )

                        is EpisodeBO -> liveBo.copy(
                            coverImageURL = channel.coverImageURL,
                            year = detail.year,
                            parentalLevel = detail.parentalLevel,
                            description = detail.description,
                            liveChannelPid = channel.pid.concatPidPrefix(ContentType.CHANNEL),
                            channel = channel,
                        )

                        is ProgramBO -> liveBo.copy(
                            coverImageURL = channel.coverImageURL,
                            year = detail.year,
                            parentalLevel = detail.parentalLevel ?: "",
                            description = detail.description,
                            liveChannelPid = channel.pid.concatPidPrefix(ContentType.CHANNEL),
                            channel = channel,
                        )

                        else -> liveBo.copy(
                            coverImageURL = channel.coverImageURL,
                            liveChannelPid = channel.pid.concatPidPrefix(ContentType.CHANNEL),
                            channel = channel,
                        )
                    }
                } ?: liveBo.copy(
                    coverImageURL = channel.coverImageURL,
                    liveChannelPid = channel.pid.concatPidPrefix(ContentType.CHANNEL),
                    channel = channel,
                )

                add(index to newLiveItem)
            }
        }

    /**
     * Returns the percentage of recording time used, rounded down by integer division. Example:
     * consumedTime 45 and maxTime 180 give 4500 / 180 = 25. A maxTime of 0 or less returns 0, so
     * there is no division by zero.
     */
    suspend fun getRecordingsSpace(): Int {
        val userId = PreferencesHelper.agileUserId
        val capacity = agile.getRecordingsCapacity(userId)
        // Return consumed percent from max time
        return if (capacity.maxTime > 0) (capacity.consumedTime * 100) / capacity.maxTime else 0
    }

    /**
     * Converts the current profile's parental level to the itaas format every time it is called,
     * so changes to the profile take effect on the next request.
     */
    internal fun getParentalFilter(): String =
        ParentalRating.fromAnyToItaas(PreferencesHelper.profile?.parentalLevel)

    /**
     * Falls back to "default" when no profile is stored.
     */
    internal fun getProfileId(): String =
        PreferencesHelper.profile?.id ?: "default"

}
