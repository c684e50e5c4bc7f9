/*
 * Shows the detail screen's action buttons in a RecyclerView, and each addDataSet call replaces
 * the whole list. onCreateViewHolder inflates a data-bound row. Each holder gives the row its item
 * and the adapter's click listener, then sets the icon text, icon background and title through
 * context-based helpers.
 */
package com.lormefen.agiletv.presentation.ui.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormefen.agiletv.databinding.ItemDetailActionBinding
import com.lormefen.agiletv.presentation.common.OnAddDataSetListener
import com.lormefen.agiletv.presentation.common.OnDetailActionItemClickListener
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem
import com.lormefen.agiletv.utils.getBackground
import com.lormefen.agiletv.utils.getFontIcon
import com.lormefen.agiletv.utils.getTag
import com.lormefen.agiletv.utils.getText

class DetailContentActionsAdapter(
    private val onDetailActionItemClick: OnDetailActionItemClickListener
) : RecyclerView.Adapter<DetailContentActionsAdapter.ActionItemHolder>(), OnAddDataSetListener<DetailActionItem> {

    private val dataSet: MutableList<DetailActionItem> = mutableListOf()

    override fun addDataSet(items: List<DetailActionItem>) {
        // The old size is read before clearing so the removal notice covers every old row; for
        // example, 3 old and 2 new items give remove(0, 3) then insert(0, 2).
        val currentSize = dataSet.size

        dataSet.clear()
        notifyItemRangeRemoved(0, currentSize)

        // An empty list leaves the adapter empty and sends no insert notice.
        if (items.isNotEmpty()) {
            dataSet.addAll(items)
            notifyItemRangeInserted(0, items.size)
        }
    }

    override fun onBindViewHolder(holder: ActionItemHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ActionItemHolder {
        val binding = ItemDetailActionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ActionItemHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    inner class ActionItemHolder(private val binding: ItemDetailActionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(itemAction: DetailActionItem) {
            with(binding) {
                // A fixed description is used when getTag returns null.
                this.root.contentDescription = itemAction.getTag() ?: "item_detail_action"
                item = itemAction
                onActionItemClick = this@DetailContentActionsAdapter.onDetailActionItemClick
                // Runs the pending binding now, before the icon and title are set by hand below.
                executePendingBindings()

                detailActionButtonIcon.apply {
                    text = itemAction.getFontIcon(context)
                    background = itemAction.getBackground(context)
                }

                detailActionButtonTitle.apply {
                    text = itemAction.getText(context)
                }
            }
        }
    }
}
