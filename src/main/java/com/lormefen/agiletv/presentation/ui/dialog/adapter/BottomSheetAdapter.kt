/*
 * Shows a list of bottom-sheet actions in a RecyclerView, using a radio-button row for sort-field
 * actions and a plain row for all other actions. addDataSet replaces the whole list and redraws
 * it. getItemViewType picks the row kind from each item's action, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands the item to that holder. Both holders report the
 * chosen action to the optional listener through onAction.
 */
package com.lormefen.agiletv.presentation.ui.dialog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormefen.agiletv.databinding.ItemBottomSheetBinding
import com.lormefen.agiletv.databinding.ItemRadioBottomSheetBinding
import com.lormefen.agiletv.presentation.common.BottomSheetListener
import com.lormefen.agiletv.presentation.common.OnAddDataSetListener
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionType

/**
 * When the listener is null, rows are still bound and clickable but report nothing.
 */
class BottomSheetAdapter(private val listener: BottomSheetListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnAddDataSetListener<BottomSheetActionItem> {
    private val dataSet: MutableList<BottomSheetActionItem> = mutableListOf()

    /**
     * Replaces the list rather than appending to it: the old items are always cleared, so an empty
     * list leaves the sheet empty. notifyDataSetChanged then rebinds every row.
     */
    override fun addDataSet(items: List<BottomSheetActionItem>) {
        val set = dataSet
        set.clear()
        if (items.isNotEmpty()) {
            set.addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * For example, an item whose action is a SortField gets type 1 and the radio layout, and any
     * other action gets type 0 and the plain layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (dataSet[position].action) {
            is BottomSheetActionType.SortField -> ITEM_TYPE_WITH_RADIO_BUTTON
            else -> ITEM_TYPE_DEFAULT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The safe casts mean a holder of an unexpected class is left unbound instead of
            // throwing.
            ITEM_TYPE_DEFAULT -> (holder as? BottomSheetDefaultItemViewHolder)?.bind(dataSet[position])
            ITEM_TYPE_WITH_RADIO_BUTTON -> (holder as? BottomSheetRadioItemViewHolder)?.bind(dataSet[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_WITH_RADIO_BUTTON) {
            val binding = ItemRadioBottomSheetBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            BottomSheetRadioItemViewHolder(binding)
        } else {
            val binding = ItemBottomSheetBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            BottomSheetDefaultItemViewHolder(binding)
        }
    }

    override fun getItemCount(): Int = dataSet.size
    inner class BottomSheetDefaultItemViewHolder(private val binding: ItemBottomSheetBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(actionItem: BottomSheetActionItem) {
            binding.item = actionItem
            binding.executePendingBindings()
            // The click listener covers the whole row, so a tap anywhere on it sends the item's
            // action.
            binding.root.setOnClickListener { listener?.onAction(actionItem.action) }
        }
    }

    inner class BottomSheetRadioItemViewHolder(private val binding: ItemRadioBottomSheetBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(actionItem: BottomSheetActionItem) {
            binding.item = actionItem
            binding.executePendingBindings()

            // Only a change to checked reports the action, so unchecking a radio row sends
            // nothing.
            binding.bottomSheetItemRadioTitle.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    listener?.onAction(actionItem.action)
                }
            }
        }
    }

    companion object {
        private const val ITEM_TYPE_DEFAULT = 0
        private const val ITEM_TYPE_WITH_RADIO_BUTTON = 1
    }
}
