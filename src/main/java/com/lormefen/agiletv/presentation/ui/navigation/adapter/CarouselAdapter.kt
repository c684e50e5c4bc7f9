package com.lormefen.agiletv.presentation.ui.navigation.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.ui.navigation.view.CarouselItemFragment

class CarouselAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val navRowItemList: MutableList<NavigationRowItem> = mutableListOf()
    private val _unmodifiedItemList: MutableList<NavigationRowItem> = mutableListOf()

    /**
     * Appends rather than replaces. Example: [A, B, C] becomes [C, A, B, C, A], while the
     * unmodified list keeps [A, B, C].
     */
    fun addItems(navRowItems: List<NavigationRowItem>) {
        _unmodifiedItemList.addAll(navRowItems)
        // Lists of zero or one item are added unwrapped.
        if (navRowItems.size > 1) {
            // Wrap the list with the last item in front and the first item at the end
            val buildUncirculantedData = buildList {
                add(navRowItems.last())
                addAll(navRowItems)
                add(navRowItems.first())

            }
            navRowItemList.addAll(buildUncirculantedData)
            notifyItemRangeInserted(navRowItemList.size - buildUncirculantedData.size, buildUncirculantedData.size)
        } else {
            navRowItemList.addAll(navRowItems)
            notifyItemRangeInserted(navRowItemList.size - navRowItems.size, navRowItems.size)
        }
    }

    override fun createFragment(position: Int): Fragment {
        val item = navRowItemList[position]
        return CarouselItemFragment.newInstance(item, item::class.java.name)
    }

    /**
     * Ids come from pid hashes and the position, so each edge copy has an id of its own apart from
     * the item it repeats. Items are only appended, so a position keeps its id.
     */
    override fun getItemId(position: Int): Long = navRowItemList[position].pid.hashCode().toLong() * 31 + position

    /**
     * Must agree with getItemId, since the pager uses it to decide which saved fragments to keep.
     */
    override fun containsItem(itemId: Long): Boolean =
        navRowItemList.indices.any { getItemId(it) == itemId }

    fun getItem(position: Int): NavigationRowItem = navRowItemList[position]

    override fun getItemCount(): Int = navRowItemList.size

    /**
     * Returns the backing list itself, without the edge copies.
     */
    fun getUnmodifiedItemList(): List<NavigationRowItem> = _unmodifiedItemList
}
