package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.utils.getParentalRatingFilter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Lambda for loading live content row contents.
 *
 * This operator lambda encapsulates the logic for fetching live programming
 * from the user's live channels, querying at most [maxItems] channels.
 *
 * @param maxItems Maximum number of live channels to fetch schedules for.
 * @param helper The RowContentHelper for API calls.
 */
internal class LiveContentsLambda(
    private val maxItems: Int,
    private val helper: RowContentHelper,
) {
    /**
     * Executes the row content loading for live channels.
     *
     * @return Items with live programming from the user's live channels, in channel order.
     */
    suspend operator fun CoroutineScope.invoke(): List<NavigationRowItem> {
        // May be null when no parental rating filter is available; it is passed on unchanged.
        val ageRatingSys = getParentalRatingFilter()?.itaas
        val chPerms = RowContentHelperUtils.userLiveChannels()

        // At most maxItems channels are queried, each in its own async in the caller's scope;
        // maxItems must not be negative, since take throws on a negative count. The index i tags
        // every result with its channel position.
        return chPerms.take(maxItems).mapIndexed { i, channel ->
            async {
                // CatchUpBO entries are rebuilt as LiveBO with the same fields so the row holds
                // one type; any other type is dropped by mapNotNull.
                val liveItems = helper.braveheart.getSchedulesLiveNow(channel.pid, ageRatingSys).mapNotNull { item ->
                    when (item) {

                        is LiveBO -> item

                        is CatchUpBO -> LiveBO(
                            item.pid,
                            item.title,
                            item.coverImageURL,
                            item.liveProgramPid,
                            item.liveSeriesPid,
                            channelLogoUrl = item.channelLogoUrl,
                            startTime = item.startTime,
                            endTime = item.endTime,
                            bannerImageURL = item.bannerImageURL,
                            genre = item.genre,
                            year = item.year,
                            parentalLevel = item.parentalLevel,
                            description = item.description,
                            liveChannelPid = item.liveChannelPid,
                            isSeries = item.isSeries,
                            episodeTitle = item.episodeTitle,
                            episodeNumber = item.episodeNumber,
                            seasonNumber = item.seasonNumber,
                            expirationTime = item.expirationTime,
                            relations = item.relations,
                            isFavorite = item.isFavorite(),
                            isLike = item.isLike(),
                            isRated = item.isRated(),
                        )

                        else -> null
                    }
                }
                // The channel index goes into the returned pairs so that, after the parallel calls
                // finish in any order, sortedBy restores channel order; sortedBy is stable, so
                // items of one channel keep their order.
                helper.validateLiveContents(i, liveItems, channel)
            }
        }.awaitAll().flatten().sortedBy { it.first }.map { it.second }
    }
}
