/*
 * Lists date items in a RecyclerView and gives each row's binding the same dates listener. When a
 * listener is supplied, the constructor asks it for dates and loads whatever it passes back
 * through addDataSet, which replaces the list.
 */
package com.lormefen.agiletv.presentation.ui.dialog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormefen.agiletv.databinding.ItemDateBinding
import com.lormefen.agiletv.presentation.common.DatesDialogListener
import com.lormefen.agiletv.presentation.common.OnAddDataSetListener
import com.lormefen.agiletv.presentation.ui.dialog.model.DateItem
import com.lormefen.agiletv.utils.secureNotifyItemRangeChanged

class DateAdapter(
    private val datesListener: DatesDialogListener? = null,
    private val dataSet: MutableList<DateItem> = mutableListOf()
) : RecyclerView.Adapter<DateAdapter.DateViewHolder>(), OnAddDataSetListener<DateItem> {
    /**
     * Runs once, at construction. If getDates calls back later, the rows appear at that point.
     * With no listener, the list stays as it was passed in.
     */
    init {
        datesListener?.getDates {
            addDataSet(it)
        }
    }

    override fun addDataSet(items: List<DateItem>) {
        dataSet.clear()
        dataSet.addAll(items)
        // itemCount is read after the swap, so the notified range covers the new list size.
        secureNotifyItemRangeChanged(0, itemCount)
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val binding = ItemDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DateViewHolder(binding)
    }

    override fun getItemCount(): Int = dataSet.size

    inner class DateViewHolder(private val binding: ItemDateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DateItem) {
            binding.item = item
            binding.listener = datesListener
        }
    }
}
