/*
 * Shows a list of subscription statuses in a RecyclerView and passes taps on each row to the
 * listener given at construction. addDataSet replaces the whole list and redraws every row.
 * updateItem changes only the subscribed flag of the row whose providerSubscriptionId matches,
 * then redraws just that row. Each view holder binds its item and the shared listener into the
 * data-bound layout.
 */
package com.lormefen.agiletv.presentation.ui.settings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormefen.agiletv.databinding.ItemSubscriptionBinding
import com.lormefen.agiletv.domain.model.SubscriptionStatusBO
import com.lormefen.agiletv.presentation.common.OnAddDataSetListener
import com.lormefen.agiletv.presentation.common.SubscriptionClickListener

class SubscriptionAdapter(private val subsListener: SubscriptionClickListener) :
    RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder>(),
    OnAddDataSetListener<SubscriptionStatusBO> {

    private val dataSet: MutableList<SubscriptionStatusBO> = mutableListOf()

    override fun addDataSet(items: List<SubscriptionStatusBO>) {
        dataSet.clear()
        if (items.isNotEmpty()) dataSet.addAll(items)
        notifyDataSetChanged()
    }

    fun updateItem(item: SubscriptionStatusBO) {
        // indexOfFirst returns -1 when no row matches, so an update for an unknown subscription is
        // ignored. The stored item is changed in place rather than replaced.
        val index = dataSet.indexOfFirst { it.providerSubscriptionId == item.providerSubscriptionId }
        if (index > -1 && index < dataSet.size) {
            dataSet[index].subscribed = item.subscribed
            notifyItemChanged(index)
        }
    }

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        val binding = ItemSubscriptionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SubscriptionViewHolder(binding)
    }

    override fun getItemCount() = dataSet.size

    inner class SubscriptionViewHolder(private val binding: ItemSubscriptionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SubscriptionStatusBO) {
            binding.run {
                subscription = item
                subscriptionListener = subsListener
                executePendingBindings()
            }
        }
    }
}
