/*
 * Shows a dialog's mixed list of live schedules, seasons and providers, choosing the row layout
 * from each item's content type. getItemViewType turns an item's content type into a view type,
 * and onCreateViewHolder maps it back to pick the binding to inflate. The single holder class then
 * casts the item to the model that binding expects. Every row gets the row-click listener, and
 * provider rows also get a bookmark flag and a key listener that acts only on the last row.
 */
package com.lormefen.agiletv.presentation.ui.dialog.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.lormefen.agiletv.databinding.ItemDialogProviderBinding
import com.lormefen.agiletv.databinding.ItemLiveScheduleBinding
import com.lormefen.agiletv.databinding.ItemLiveSeasonBinding
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.SeasonBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.common.OnAddDataSetListener
import com.lormefen.agiletv.presentation.common.OnKeyDownListener
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener

/**
 * mediaWithBookmarks is read only for provider rows. A null list counts as having no bookmarks.
 */
class DialogItemsAdapter(
    private val onRowItemClickListener: OnRowItemClickListener,
    private val keyDownListener: OnKeyDownListener? = null,
    private val mediaWithBookmarks: List<MediaBO>? = emptyList()
) : RecyclerView.Adapter<DialogItemsAdapter.LiveItemHolder>(),
    OnAddDataSetListener<NavigationRowItem> {

    internal var dataSet: MutableList<NavigationRowItem> = mutableListOf()

    /**
     * Loads items only into an empty list, so later calls are ignored until clearDataSet runs. For
     * example, with 3 items already shown, adding 5 items changes nothing.
     */
    override fun addDataSet(items: List<NavigationRowItem>) {
        if (dataSet.isEmpty()) {
            dataSet.addAll(items)
            notifyItemRangeInserted(0, dataSet.size)
        }
    }

    fun clearDataSet() {
        dataSet.clear()
        notifyDataSetChanged()
    }

    /**
     * Any index outside 0 until itemCount, such as -1, leaves the list untouched.
     */
    fun updatedIndex(index: Int, item: NavigationRowItem) {
        if (index > -1 && index < itemCount) {
            dataSet[index] = item
            notifyItemChanged(index)
        }
    }

    override fun onBindViewHolder(holder: LiveItemHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveItemHolder {
        val contentType = ContentType.byViewType(viewType)
        // Any content type other than LIVE or PROVIDER falls back to the season layout.
        val binding: ViewDataBinding = when (contentType) {
            ContentType.LIVE -> {
                ItemLiveScheduleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            }

            ContentType.PROVIDER -> {
                ItemDialogProviderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            }

            else -> {
                ItemLiveSeasonBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            }
        }
        return LiveItemHolder(binding)
    }

    override fun getItemCount(): Int = dataSet.size
    override fun getItemViewType(position: Int): Int = dataSet[position].contentType.viewType

    inner class LiveItemHolder(private val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: NavigationRowItem) {
            // Generated data binding variable id
            binding.setVariable(54, onRowItemClickListener)
            // Each item must match its binding's model. For example, a LIVE row's item is cast to
            // LiveBO, and a mismatch throws ClassCastException.
            when (binding) {
                is ItemLiveScheduleBinding -> {
                    binding.live = item as LiveBO
                }

                is ItemLiveSeasonBinding -> {
                    binding.season = item as SeasonBO
                }

                is ItemDialogProviderBinding -> {
                    val provider = item as ProductProviderBO
                    // A provider is flagged when any bookmarked media carries a providerId equal
                    // to its pid.
                    binding.hasBookmark =
                        mediaWithBookmarks?.any { it.providerId == provider.pid } ?: false
                    binding.provider = provider
                    binding.onItemClickListener = onRowItemClickListener

                    binding.onKeyDownListener = object : OnKeyDownListener {
                        override fun onKeyDown(event: KeyEvent): Boolean {
                            // Forwards the key only from the last row, such as position 3 in a
                            // list of 4. Returning false leaves the event unconsumed either way.
                            if (dataSet.size - 1 == absoluteAdapterPosition) {
                                keyDownListener?.onKeyDown(event)
                            }
                            return false
                        }
                    }
                }
            }
            // Applies the new values at once, so a recycled row does not keep showing the previous
            // item's data.
            binding.executePendingBindings()
        }
    }
}
