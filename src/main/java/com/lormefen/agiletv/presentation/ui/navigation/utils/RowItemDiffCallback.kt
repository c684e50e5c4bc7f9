package com.lormefen.agiletv.presentation.ui.navigation.utils

import androidx.recyclerview.widget.DiffUtil
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

/**
 * The Difference calculator for the navigation item
 * Use the Diff calculation to new upload elements if the update is necessary
 */
class RowItemDiffCallback(
    private val oldRowItemList: List<NavigationRowItem>,
    private val newRowItemList: List<NavigationRowItem>
) : DiffUtil.Callback() {

    /**
     * Rows with the same pid count as the same item, so a changed row is rebound in place rather
     * than removed and inserted.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldRowItemList[oldItemPosition].pid == newRowItemList[newItemPosition].pid

    /**
     * Uses ==, so any difference the item's equals detects triggers a rebind.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldRowItemList[oldItemPosition]
        val newItem = newRowItemList[newItemPosition]
        return oldItem == newItem
    }

    override fun getOldListSize(): Int =
        oldRowItemList.size


    override fun getNewListSize(): Int =
        newRowItemList.size
}
