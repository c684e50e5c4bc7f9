/*
 * Feeds a vertical list of navigation rows to a RecyclerView and picks each row's layout from its
 * type, subtype, item count and mini info flag. Each holder gets the shared RowAdapterParams and
 * RowsScrollStateHolder, which lets rows keep their horizontal scroll positions across recycling.
 * addDataSet or replaceDataSet fill the whole list, addPagedDataSet extends it, and updateRow
 * patches one row at a time at its position sorted by row index. updateRow only acts while the
 * adapter is attached, because it posts its work to the RecyclerView.
 */
package com.lormefen.agiletv.presentation.ui.navigation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.lormefen.agiletv.databinding.RowContactInfoBinding
import com.lormefen.agiletv.databinding.RowLoaderBinding
import com.lormefen.agiletv.databinding.RowProvidersBinding
import com.lormefen.agiletv.databinding.RowSimpleBinding
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.presentation.common.OnAddDataSetListener

class RowsAdapter(
    private val dataSet: MutableList<NavigationRow>,
    private val adapterParams: RowAdapterParams,
    private val rowsScrollStateHolder: RowsScrollStateHolder
) : RecyclerView.Adapter<RowViewHolder>(), OnAddDataSetListener<NavigationRow> {

    /**
     * Holds rows handed in through setRemovedDataSet. saveDataSet returns this same list instance,
     * not a copy, so a later setRemovedDataSet also changes what an earlier caller got.
     */
    private val removedRowsFromDataSet = mutableListOf<NavigationRow>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        // Several view types share a layout. CATCHUP and CATCHUP_LOADED both inflate the providers
        // row, and MEDIA, MEDIA_WITH_INFO and RECORDINGS fall to the simple row, but each keeps
        // its own view type, so RecyclerView never reuses a holder across them.
        val binding: ViewDataBinding = when (viewType) {
            VIEW_TYPE_CONTACT_INFO -> RowContactInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            VIEW_TYPE_IS_LOADING -> RowLoaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            VIEW_TYPE_CATCHUP -> RowProvidersBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            VIEW_TYPE_CATCHUP_LOADED -> RowProvidersBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            else -> RowSimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        return RowViewHolder(
            binding,
            adapterParams,
            rowsScrollStateHolder
        )
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        // Contact info rows are never bound and show only their inflated layout.
        if (getItemViewType(position) != VIEW_TYPE_CONTACT_INFO) {
            holder.bind(
                dataSet[position],
                adapterParams.viewHolderParams,
                adapterParams.viewHolderParams.onRowShowMoreClick
            )
        }
    }

    override fun getItemCount(): Int = dataSet.size

    override fun getItemViewType(position: Int): Int {
        val row = dataSet[position]

        return when {
            // Contact info rows have no items and show their own layout; after them the empty check
            // comes, so any other row with no items shows the loader, whatever its type. LIVE with
            // mini info must be tested before the generic showMiniInfo case.
            row.rowType == RowType.CONTACT_INFO -> VIEW_TYPE_CONTACT_INFO
            row.items.isEmpty() -> VIEW_TYPE_IS_LOADING
            // Only rows with items reach this check, so a CATCHUP_LOADED row with no items still
            // shows the loader.
            row.rowType == RowType.CATCHUP_LOADED -> VIEW_TYPE_CATCHUP_LOADED
            row.rowType == RowType.LIVE && row.showMiniInfo -> VIEW_TYPE_RECORDINGS
            row.rowType == RowType.SEARCH && row.rowSubtype == RowSubtype.CATCHUP_REFERENCE -> VIEW_TYPE_CATCHUP
            row.showMiniInfo -> VIEW_TYPE_MEDIA_WITH_INFO
            else -> VIEW_TYPE_MEDIA
        }
    }

    fun saveDataSet(): List<NavigationRow> {
        return removedRowsFromDataSet
    }

    fun setRemovedDataSet(removedDataSet: List<NavigationRow>) {
        removedRowsFromDataSet.clear()
        removedRowsFromDataSet.addAll(removedDataSet)
    }

    fun restoreDataSet() {
    }

    fun removeRowsFromDataset() {
    }

    /**
     * Fills the list only when it is empty and ignores the call while rows are present, so later
     * pages must go through addPagedDataSet.
     */
    override fun addDataSet(items: List<NavigationRow>) {
        if (dataSet.isEmpty()) {
            dataSet.addAll(items)
            notifyDataSetChanged()
        }
    }

    /**
     * Appends after the current rows and notifies only the new range, e.g. 5 rows plus 3 new ones
     * notify an insert of 3 at position 5. The call is ignored while the list is empty.
     */
    fun addPagedDataSet(items: List<NavigationRow>) {
        if (dataSet.isNotEmpty()) {
            val position = dataSet.size
            dataSet.addAll(items)
            notifyItemRangeInserted(position, items.size)
        }
    }

    fun clearDataset() {
        dataSet.clear()
        notifyDataSetChanged()
    }

    /**
     * Clearing first lets addDataSet pass its empty check, so the new rows always replace the old
     * ones.
     */
    fun replaceDataSet(items: List<NavigationRow>) {
        clearDataset()
        addDataSet(items)
    }

    /**
     * Index 0 and out of range indexes are ignored. The row becomes a copy with no items, so its
     * next bind shows the loader, but nothing is notified here.
     */
    fun clearRowToUpdate(rowIndex: Int) {
        if (rowIndex > 0 && rowIndex < dataSet.size) {
            dataSet[rowIndex].forceReloadRow = true
            dataSet[rowIndex] =
                dataSet[rowIndex].copy(
                    items = listOf()
                )
        }
    }

    override fun onViewRecycled(holder: RowViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }

    /**
     * Set only between attach and detach, and updateRow does nothing while it is null.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun updateRow(row: NavigationRow) {
        recyclerView?.run {
            // Posting runs the change on a later main loop pass, outside any layout or scroll
            // callback that is in progress.
            post {
                // The binary search relies on dataSet being sorted by NavigationRow.index, and a
                // miss returns minus the insertion point minus one.
                var index: Int = dataSet.binarySearch {
                    it.index - row.index
                }

                if (index < 0) {
                    // the row to update is not in our dataset; insert it at its sorted position
                    if (row.items.isNotEmpty()) {
                        // Turns a miss into the insertion point, e.g. with indices 0, 2, 5 and row
                        // index 3 the search gives -3, so the row goes in at 2, before index 5.
                        index = -index - 1
                        dataSet.add(index, row)
                        notifyItemInserted(index)
                        // Rebinds the new row and every row after it. In that example the list now
                        // has 4 rows, so positions 2 and 3 are rebound.
                        val sizeDiff = maxOf(0, dataSet.size - index)

                        if (sizeDiff > 0) {
                            notifyItemRangeChanged(index, sizeDiff)
                        }
                    }
                } else {
                    // delete the old row
                    if (row.items.isEmpty() && !row.forceReloadRow && row.rowType != RowType.CONTACT_INFO) {
                        // An empty incoming row without forceReloadRow removes the row, unless it
                        // is a contact info row, which never has items.
                        dataSet.removeAt(index)
                        notifyItemRemoved(index)
                    } else {
                        // An empty old row shows the loader layout, so a full rebind is needed to
                        // switch it to its real view type.
                        if (dataSet[index].items.isEmpty()) {
                            // just place the new row in our dataset
                            dataSet.set(index, row)
                            notifyItemChanged(index)
                        } else {
                            // update the old row in its visible holder to keep focus and scroll position
                            dataSet.set(index, row)
                            // Only a holder currently laid out at this position is found, and an
                            // offscreen row is refreshed through notifyItemChanged instead.
                            val existingHolder =
                                recyclerView?.findViewHolderForAdapterPosition(index) as? RowViewHolder
                            if (existingHolder != null) {
                                existingHolder.updateRow(row)
                            } else {
                                notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_MEDIA = 0
        private const val VIEW_TYPE_MEDIA_WITH_INFO = 1
        private const val VIEW_TYPE_RECORDINGS = 2
        private const val VIEW_TYPE_CONTACT_INFO = 3
        private const val VIEW_TYPE_IS_LOADING = 4
        private const val VIEW_TYPE_CATCHUP = 5
        private const val VIEW_TYPE_CATCHUP_LOADED = 6
    }
}
