/*
 * Builds catch-up navigation rows, one per user channel that has catch-up, from a single catch-up
 * reference row. run checks the reference row type and keeps only channels with catch-up.
 * getCutvRowsFromChannels fills the endpoint template with a rounded timestamp, the joined channel
 * ids and catalog values, then fetches schedules from the repository and puts them in the user's
 * channel order. getFilledNewNavigationBo copies the reference row once per returned channel, and
 * loadSection may append a grid section item to each copy.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.RowContentHelperUtils
import com.lormefen.agiletv.domain.model.BraveheartChannelWithSchedulesBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.SectionBO
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.SectionRedirection
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.subcategories.SortFieldItem
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.utils.addChannelIcon
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.utils.replaceEndpointOrderByValue
import com.lormefen.agiletv.utils.roundToNearest
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit

class GetCutvContentsFromAllUserChannelsUseCase(
    private val braveheartRepository: BraveheartRepository
) : UseCase<GetCutvContentsFromAllUserChannelsUseCase.Params, List<NavigationRow>>() {

    companion object {
        /**
         * Placeholders in endpoint templates; the channel one is filled with every channel id at
         * fetch time and with one channel id per built row.
         */
        private const val TIMESTAMP_PARAM = "{timestamp}"
        private const val CHANNELS_PARAM = "{channelIds}"
    }

    private suspend fun getCutvRowsFromChannels(
        path: String,
        params: Params,
        userFilteredChannels: List<ChannelBO>,
        sortField: String?,
        limit: Int,
        offset: Int,
        channelLimit: Int,
        channelOffset: Int
    ): List<BraveheartChannelWithSchedulesBO> {
        val channelsParam = userFilteredChannels.joinToString(separator = String.COMMA) { c -> c.pid }

        val urlParams = mutableMapOf<String, String>().apply {
            // The epoch seconds are cut to whole minutes before roundToNearest(300), so the
            // seconds within a minute never change the value passed in.
            val time = Instant.now().truncatedTo(ChronoUnit.MINUTES).epochSecond.roundToNearest(300)
            put(TIMESTAMP_PARAM, time.toString())
            put(CHANNELS_PARAM, channelsParam)
            // Catalog entries are merged last, so any key they share with the two placeholders
            // above overwrites that placeholder's value.
            putAll(RowContentHelperUtils.addCatalogToURL(params.catalogName, path, this))
        }

        val endpoint = RowContentHelperUtils.parseParams(path, urlParams)

        // A null sort field leaves the parsed endpoint unchanged.
        val parsedEndpoint = sortField?.let { endpoint.replaceEndpointOrderByValue(it) } ?: endpoint

        val ret = braveheartRepository.getCutvFromChannelList(parsedEndpoint, limit, offset, channelLimit,
            channelOffset, params.parentalRating)

        /* Keep the order of the user's channels */
        return mutableListOf<BraveheartChannelWithSchedulesBO>().apply {
            // Iterating the user's channels rather than the response keeps the user's order;
            // channels missing from the response are dropped, and if a channel id appears twice in
            // the response only the first match is kept.
            userFilteredChannels.forEach { c ->
                ret.contentList.firstOrNull { bo -> c.pid == bo.channelId }?.let { bo ->
                    this.add(bo)
                }
            }
        }
    }

    private fun getFilledNewNavigationBo(
        userFilteredChannels: List<ChannelBO>,
        referenceRow: NavigationRow,
        catchupListsByChannel: List<BraveheartChannelWithSchedulesBO>,
        channelOffset: Int,
        sortField: String?
    ): List<NavigationRow> {
        return mutableListOf<NavigationRow>().apply {
            catchupListsByChannel.forEachIndexed { index, bo ->
                val endpoint = sortField?.let { referenceRow.endpoint.replaceEndpointOrderByValue(it) }
                    ?: referenceRow.endpoint
                // Indices continue from channelOffset, so with channelOffset 20 the first channel
                // becomes contentId "UNK20" with index 20. A channel whose title cannot be found
                // gets an empty title.
                val newRow = referenceRow.copy(
                    contentId = "UNK${index + channelOffset}",
                    index = index + channelOffset,
                    rowType = RowType.CATCHUP_LOADED,
                    title = userFilteredChannels.firstOrNull { c -> c.pid == bo.channelId }?.title() ?: "",
                    items = bo.schedules.map { item -> addChannelIcon(item) },
                    endpoint = endpoint.replace(CHANNELS_PARAM, bo.channelId),
                    catalogueItems = bo.itemCount
                )

                // When a section applies, it is appended after all schedule items as the row's
                // last item.
                loadSection(newRow)?.let {
                    val resItems = mutableListOf<NavigationRowItem>().apply {
                        addAll(newRow.items)
                        add(it)
                    }

                    add(newRow.copy(items = resItems))
                }
                        ?: add(newRow)
            }
        }
    }

    /**
     * A section is returned only on Android TV for a non-empty GRID row whose catalogue exceeds a
     * positive maxItems: maxItems 10 with catalogueItems 25 gives a section, while catalogueItems
     * 10 gives null.
     */
    private fun loadSection(row: NavigationRow): SectionBO? {
        var section: SectionBO? = null

        if (row.items.isNotEmpty() && isAndroidTVDevice()) {
            when (row.sectionRedirection) {
                SectionRedirection.GRID -> {
                    if (row.items.isNotEmpty() && row.maxItems > 0 && row.catalogueItems > row.maxItems) {
                        section = SectionBO(sectionRedirection = row.sectionRedirection)
                    }
                }
                else -> {}
            }
        }
        return section
    }

    override suspend fun run(params: Params): List<NavigationRow> {
        with(params) {
            val referenceRow = this.referenceRow

            /* Is Catchup reference row ? */
            if (referenceRow.rowType != RowType.CATCHUP_REFERENCE) {
                // Rows of any other type produce no rows at all.
                return emptyList()
            }

            val userChannelList: MutableList<ChannelBO> = mutableListOf()
            /* Get user channel list and filter channels with catchup */
            this.userChannelList.forEach {
                if (it.hasCatchup) {
                    userChannelList.add(it)
                }
            }

            val sortField = this.sortFieldItem?.getSortFieldValue(referenceRow.backend)

            // Items are requested from offset 0 up to the reference row's maxItems, while
            // channelLimit and channelOffset page through the channels.
            val catchupListsByChannel = getCutvRowsFromChannels("$braveheartUrl${referenceRow.endpoint}",
                params, userChannelList, sortField, referenceRow.maxItems, 0, channelLimit, channelOffset)

            return getFilledNewNavigationBo(userChannelList, referenceRow,
                catchupListsByChannel, channelOffset, sortField)
        }
    }

    /**
     * channelOffset is used both for paging channels and as the starting index of the built rows.
     */
    data class Params(
        val referenceRow: NavigationRow,
        val braveheartUrl: String,
        val catalogName: String,
        val parentalRating: String,
        val userChannelList: List<ChannelBO>,
        val sortFieldItem: SortFieldItem?,
        val channelOffset: Int,
        val channelLimit: Int
    )
}
