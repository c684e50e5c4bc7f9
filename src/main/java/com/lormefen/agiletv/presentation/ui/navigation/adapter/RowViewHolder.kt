/*
 * Binds one navigation row (a loader, a simple row or a providers row) to its data-binding layout
 * and keeps the row's inner horizontal list wired to a shared RowsScrollStateHolder. The adapter
 * is expected to call bind on each display, onRecycled when the view is recycled, and updateRow
 * when new data for a row arrives. The current row is kept in mRow, which item clicks, long clicks
 * and the scroll-state key all read. bind must therefore run before any of them.
 */
package com.lormefen.agiletv.presentation.ui.navigation.adapter

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.databinding.RowLoaderBinding
import com.lormefen.agiletv.databinding.RowProvidersBinding
import com.lormefen.agiletv.databinding.RowSimpleBinding
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.common.OnAddDataSetListener
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener
import com.lormefen.agiletv.presentation.common.OnRowShowMoreClickListener
import com.lormefen.agiletv.utils.configureHorizontalMovementInterceptor

data class RowViewHolder(
    private val binding: ViewDataBinding,
    private val adapterParams: RowAdapterParams,
    private val rowsScrollStateHolder: RowsScrollStateHolder
) : RecyclerView.ViewHolder(binding.root), RowsScrollStateHolder.ScrollStateKeyProvider {

    /**
     * Set first in bind and replaced in updateRow, so listeners and the scroll key always see the
     * latest row. Reading it before bind throws.
     */
    private lateinit var mRow: NavigationRow

    init {
        // Runs once per holder, at creation. Layouts without an item_list view return null here
        // and are never registered with the scroll-state holder.
        getItemList()?.let { rowsScrollStateHolder.setupRecyclerView(it, this) }
    }

    private fun bindRowLoader(loaderBinding: RowLoaderBinding) {
        loaderBinding.root.tag = "row_tag"
        loaderBinding.executePendingBindings()
    }

    private fun bindRowProviders(providersBinding: RowProvidersBinding, row: NavigationRow, params: RowViewHolderParams, onRowShowMoreClickListener: OnRowShowMoreClickListener?) {
        providersBinding.root.tag = "row_providers_tag"
        // Data binding variables: 64 show-more listener, 84 row, 12 channel logo url
        providersBinding.setVariable(64, onRowShowMoreClickListener)
        providersBinding.setVariable(84, row)

        // Takes the first CatchUpBO item whose channelLogoUrl is non-null. firstNotNullOf throws
        // NoSuchElementException when no such item exists.
        val channelLogoUrl = row.items.filterIsInstance<CatchUpBO>().firstNotNullOf { it.channelLogoUrl }

        providersBinding.setVariable(12, channelLogoUrl)

        configureRowRecyclerView(providersBinding.itemList, row, params)

        providersBinding.executePendingBindings()
    }

    private fun bindRowSimple(simpleBinding: RowSimpleBinding, row: NavigationRow, params: RowViewHolderParams, onRowShowMoreClickListener: OnRowShowMoreClickListener?) {
        simpleBinding.root.tag = "row_tag"
        // Data binding variables: 64 show-more listener, 84 row, 86 safe mode flag
        simpleBinding.setVariable(64, onRowShowMoreClickListener)
        simpleBinding.setVariable(84, row)
        simpleBinding.setVariable(86, AgileApplication.isSafeMode)

        configureRowRecyclerView(simpleBinding.itemList, row, params)

        simpleBinding.executePendingBindings()
    }

    /**
     * A fresh items adapter is built on every bind. Scroll restore runs after it is attached and
     * uses the key from mRow, which bind has already set to the new row.
     */
    private fun configureRowRecyclerView(recyclerView: RecyclerView, row: NavigationRow, params: RowViewHolderParams) {
        recyclerView.configureHorizontalMovementInterceptor()
        recyclerView.adapter = createItemsAdapter(params, createItemParams(row))
        rowsScrollStateHolder.restoreScrollState(recyclerView, this)
    }

    /**
     * Copies the row's display settings so every item view holder in this row shares the same
     * labels, scale and placeholder configuration.
     */
    private fun createItemParams(row: NavigationRow) = ItemViewHolderParams(
        showLabels = row.showLabels,
        showIconLabels = row.showIconLabels,
        scaleFactor = row.scaleFactor,
        isCatchupLoadedRow = row.isCatchupLoadedRow(),
        isInsideChildList = row.isChildListRow(),
        showDateInTitles = row.showDateInTitles,
        placeHolderSize = row.placeHolderSize
    )

    private fun createItemsAdapter(params: RowViewHolderParams, adapterParams: ItemViewHolderParams): RowItemsAdapter {
        return RowItemsAdapter(adapterParams,
            object : OnRowItemClickListener {
                override fun onItemClicked(item: NavigationRowItem) {
                    // mRow is read when the click happens, not when the adapter is created, so a
                    // later updateRow changes which row is reported.
                    params.onRowItemClick?.onRowItemClicked(mRow, item)
                }
            },
            object : OnRowItemLongClickListener {
                override fun onItemLongClicked(item: NavigationRowItem, view: View, isDoubleRow: Boolean): Boolean {
                    params.onRowLongClick?.onRowItemLongClicked(mRow, item, view, isDoubleRow)
                    // Reports the long click as handled even when no onRowLongClick listener is
                    // set.
                    return true
                }
            }
        )
    }

    fun bind(row: NavigationRow, params: RowViewHolderParams, onRowShowMoreClickListener: OnRowShowMoreClickListener?) {
        mRow = row
        // Bindings of any other type are left untouched, but mRow is still updated.
        when (binding) {
            is RowLoaderBinding -> bindRowLoader(binding)
            is RowSimpleBinding -> bindRowSimple(binding, row, params, onRowShowMoreClickListener)
            is RowProvidersBinding -> bindRowProviders(binding, row, params, onRowShowMoreClickListener)
        }
    }

    /**
     * Method that should be called in onViewRecycled method of adapter,
     * for proper support of [RowsScrollStateHolder]
     */
    fun onRecycled() {
        // Stores the list position under the current row's contentId, so a later bind of a row
        // with the same contentId can restore it.
        getItemList()?.let { rowsScrollStateHolder.saveScrollState(it, this) }
    }

    fun updateRow(row: NavigationRow) {
        // Items are pushed into the existing adapter only when the incoming row has the same
        // contentId. Empty item lists, or adapters that are not OnAddDataSetListener, leave the
        // list as it is.
        if (row.contentId == mRow.contentId) {
            getItemList()?.let {
                val adapter = it.adapter
                if (adapter != null) {
                    if (row.items.isNotEmpty() && adapter is OnAddDataSetListener<*>) {
                        (adapter as OnAddDataSetListener<NavigationRowItem>).addDataSet(row.items)
                    }
                }
            }
            binding.setVariable(84, row)
        }
        // This refresh of the remaining-space view runs whatever the contentId, but only for
        // simple-row layouts.
        if (row.rowSubtype == RowSubtype.RECORDINGS_FINISHED) {
            if (binding is RowSimpleBinding) {
                val remainBinding = binding.recordingsRemainingSpace
                remainBinding.space = row.space
                remainBinding.executePendingBindings()
            }
        }
        // Replaced even when contentIds differ, so the scroll key and click callbacks switch to
        // the new row.
        mRow = row
    }

    private fun getItemList(): RecyclerView? {
        // Looked up on every call rather than cached. It returns null when the layout has no
        // item_list.
        return binding.root.findViewById(R.id.item_list)
    }

    override fun getScrollStateKey(): String {
        return mRow.contentId
    }
}
