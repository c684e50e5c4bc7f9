/*
 * Builds a ViewPager2 adapter with up to two tabs, each a NavigationFragment showing a list of
 * navigation rows. Callers add or replace a tab through addEpisodesTab or addLiveSchedulesTab, and
 * both go through addNavigationFragment. That method creates the fragment, stores it in an
 * insertion-ordered map and notifies the pager. Positions, titles, fragments and item ids are all
 * read from that map's order, so a tab's position is set by when it was first added.
 */
package com.lormefen.agiletv.presentation.ui.detail.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.GsonHolder
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.presentation.ui.navigation.view.NavigationFragment

class DetailMoreEpisodesPagerAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Insertion order defines the tab positions; putting an existing key replaces its fragment
     * without moving it.
     */
    private val fragments = LinkedHashMap<PagerTabsEnum, Fragment>()

    private enum class PagerTabsEnum {
        AVAILABLE,
        FUTURE;
    }

    private fun addNavigationFragment(tab: PagerTabsEnum, rowList: List<NavigationRow>): Int {
        val added = tab !in fragments
        // Each row becomes one argument map: the row as JSON, with its index reset to 0 and its
        // items emptied, plus the item list itself.
        fragments[tab] = NavigationFragment.newInstance(
            NavigationType.NONE,
            rowList.map {
                mapOf(
                    // The row is serialized without its items; the items travel separately
                    "navigationRowExtra" to
                            GsonHolder.gson.toJson(
                                it.copy(index = 0, maxItems = it.maxItems, items = emptyList())
                            ),
                    "navigationRowItemsExtra" to it.items
                )
            }
        )
        // The map holds the tab after the put, so this is its position: the last one for a new
        // tab, its first one for a replaced tab.
        val fragmentIndex = this.fragments.keys.indexOf(tab)
        if (fragmentIndex >= 0) {
            if (added) notifyItemInserted(fragmentIndex) else notifyItemChanged(fragmentIndex)
        }
        return fragmentIndex
    }

    fun addEpisodesTab(rowList: List<NavigationRow>) {
        addNavigationFragment(PagerTabsEnum.FUTURE, rowList)
    }

    fun addLiveSchedulesTab(rowList: List<NavigationRow>) {
        addNavigationFragment(PagerTabsEnum.AVAILABLE, rowList)
    }

    /**
     * Returns null for a position outside the map, for example position 1 when only one tab has
     * been added.
     */
    fun getTitleFor(position: Int): String? =
        fragments.toList().getOrNull(position)?.let {
            fragment.getString(
                when (it.first) {
                    PagerTabsEnum.AVAILABLE -> R.string.detail_available_tab_title
                    PagerTabsEnum.FUTURE -> R.string.detail_futures_tab_title
                }
            )
        }

    private fun getFragmentByPosition(position: Int) = fragments.toList()[position]

    /**
     * Ids are the hash of the (tab, fragment) pair, the same as in getItemId, so replacing a tab's
     * fragment gives that tab a new id.
     */
    override fun containsItem(itemId: Long): Boolean = fragments.toList().any {
        it.hashCode().toLong() == itemId
    }

    override fun createFragment(position: Int): Fragment = getFragmentByPosition(position).second

    override fun getItemCount(): Int = fragments.size

    override fun getItemId(position: Int): Long = getFragmentByPosition(position).hashCode().toLong()

}
