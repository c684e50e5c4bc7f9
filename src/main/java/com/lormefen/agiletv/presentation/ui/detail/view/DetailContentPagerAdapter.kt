package com.lormefen.agiletv.presentation.ui.detail.view

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.presentation.ui.navigation.view.MosaicFragment

/**
 * [FragmentStateAdapter] used for displaying the tabs held in [fragments], ordered by [PagerTabsEnum]
 * The [fragments] map each tab to the [MosaicParams] obtained from its [NavigationRow]
 * It also exposes the pager tab title for the provided fragment.
 */
class DetailContentPagerAdapter(
        private val context: Context,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Keyed by tab, so each tab appears at most once. Adding a tab again replaces its params
     * instead of adding a page.
     */
    private val fragments: MutableMap<PagerTabsEnum, MosaicParams> = mutableMapOf()

    /**
     * Adds the mosaic params of [navigationRow] for [tab] to the [fragments] and notifies the data change
     */
    private fun addMosaicFragment(tab: PagerTabsEnum, navigationRow: NavigationRow) {
        val added = tab !in fragments
        fragments[tab] = navigationRow.toMosaicParamsWithEditorialItems(detailMosaic = true)
        notifyTab(tab, added)
    }

    override fun createFragment(position: Int): Fragment {
        val row = getTabList()[position]
        return when (row.first) {
            // The stored params are not used for this tab.
            PagerTabsEnum.MORE_EPISODES -> DetailMoreEpisodesFragment.newInstance()
            PagerTabsEnum.SIMILAR_CONTENTS, PagerTabsEnum.MORE_DETAIL -> MosaicFragment.newInstance(row.second)
        }
    }

    /**
     * Returns the pager tab title for the provided [position]
     */
    fun getTitleFor(position: Int): String? {
        // An out-of-range position returns null instead of throwing.
        return getTabList().getOrNull(position)?.let {
            when (it.first) {
                PagerTabsEnum.MORE_EPISODES -> R.string.detail_episodes_tab_title
                PagerTabsEnum.SIMILAR_CONTENTS -> R.string.detail_similar_tab_title
                PagerTabsEnum.MORE_DETAIL -> R.string.detail_more_details_tab_title
            }.let { stringRes -> context.getString(stringRes) }
        }
    }

    /**
     * Shows the more details tab with a [MosaicFragment] for the provided [navigationRow]
     */
    fun showMoreDetailContentTab(navigationRow: NavigationRow) = addMosaicFragment(PagerTabsEnum.MORE_DETAIL, navigationRow)

    /**
     * Shows the episodes tab with a [DetailMoreEpisodesFragment]
     */
    fun showMoreEpisodesTab() {
        // This empty row only reserves the episodes slot, because createFragment ignores the
        // params for MORE_EPISODES.
        val added = PagerTabsEnum.MORE_EPISODES !in fragments
        fragments[PagerTabsEnum.MORE_EPISODES] = MosaicParams(
            navRow = NavigationRow(),
            detailMosaic = true
        )
        notifyTab(PagerTabsEnum.MORE_EPISODES, added)
    }

    /**
     * Shows the similar contents tab with a [MosaicFragment] for the provided [navigationRow]
     */
    fun showSimilarContentTab(navigationRow: NavigationRow) = addMosaicFragment(PagerTabsEnum.SIMILAR_CONTENTS, navigationRow)

    /**
     * Positions follow enum order, not insertion order. If SIMILAR_CONTENTS is added first and
     * MORE_EPISODES later, MORE_EPISODES takes position 0 and SIMILAR_CONTENTS moves to 1.
     */
    private fun getTabList() = fragments.toSortedMap(compareBy { it.ordinal }).toList()

    /**
     * A new tab is reported as the pages from its position on changed and one page inserted at the
     * end, so the pager stays on the position it shows (the first tab while a detail loads). A tab
     * shown again is reported as changed at its own position.
     */
    private fun notifyTab(tab: PagerTabsEnum, added: Boolean) {
        val index = getTabList().indexOfFirst { it.first == tab }
        if (added) {
            notifyItemRangeChanged(index, itemCount - 1 - index)
            notifyItemInserted(itemCount - 1)
        } else {
            notifyItemChanged(index)
        }
    }

    fun clear() {
        fragments.clear()
    }

    /**
     * This must use the same id rule as getItemId, or FragmentStateAdapter will drop or keep
     * fragments wrongly.
     */
    override fun containsItem(itemId: Long): Boolean {
        return getTabList().any { it.hashCode().toLong() == itemId }
    }

    override fun getItemCount(): Int = fragments.size

    /**
     * The id is the hash of the (tab, params) pair, so new params for the same tab give a new id
     * and a new fragment.
     */
    override fun getItemId(position: Int): Long {
        return getTabList()[position].hashCode().toLong()
    }

    /**
     * The order of these constants sets the tab order shown in the pager.
     */
    enum class PagerTabsEnum {
        MORE_EPISODES,
        SIMILAR_CONTENTS,
        MORE_DETAIL
    }
}
