/*
 * Lists ChannelItem rows, each bound through ItemChannelMoBinding with the fixed action type and
 * channel listener given to the adapter. The first addDataSet fills the list and redraws
 * everything. Later calls only patch rows whose favorite or locked flag changed. That work is
 * posted to the attached RecyclerView, and the visible holders are rebound in place. The
 * RecyclerView reference is set on attach and cleared on detach, so the patch path runs only while
 * the adapter is attached.
 */
package com.lormefen.agiletv.presentation.ui.profile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormefen.agiletv.databinding.ItemChannelMoBinding
import com.lormefen.agiletv.presentation.common.ChannelListener
import com.lormefen.agiletv.presentation.common.OnAddDataSetListener
import com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment
import com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem

class ProfileChannelsAdapter(
    private val channelListener: ChannelListener,
    private val channelAction: ProfileChannelViewFragment.Action
) : RecyclerView.Adapter<ProfileChannelsAdapter.ChannelItemHolder>(),
    OnAddDataSetListener<ChannelItem> {

    private var recyclerView: RecyclerView? = null
    private val dataSet = mutableListOf<ChannelItem>()

    /**
     * After the first load the list size never changes: ids only in items are not added, and ids
     * missing from items stay as they were. For example, if dataSet holds id 5 with isFav=false
     * and items holds id 5 with isFav=true, entry 5 is swapped for the new one.
     */
    override fun addDataSet(items: List<ChannelItem>) {
        if (dataSet.isEmpty()) {
            dataSet.addAll(items)
            notifyDataSetChanged()
        } else {
            // When no RecyclerView is attached, the update is dropped and dataSet stays unchanged.
            recyclerView?.let { rv ->
                rv.post {
                    dataSet.forEach { ch ->
                        items.find {
                            // Takes the first new item with the same id where either flag differs;
                            // items with equal flags are ignored.
                            it.id == ch.id && (it.isFav != ch.isFav || it.isLocked != ch.isLocked)
                        }?.also { channel ->
                            // only replace channels whose favorite or locked flag changed
                            // and rebind their item view
                            val index = dataSet.indexOf(ch)
                            // Setting an element by index is not a structural change, so the
                            // forEach over dataSet keeps running.
                            dataSet[index] = channel
                            (rv.findViewHolderForAdapterPosition(index) as? ChannelItemHolder)?.let {
                                onBindViewHolder(it, index)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: ChannelItemHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelItemHolder {
        val binding = ItemChannelMoBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ChannelItemHolder(binding)
    }

    override fun getItemCount(): Int = dataSet.size

    /**
     * Inner, so bind can read the adapter's channelAction and channelListener.
     */
    inner class ChannelItemHolder(
        private val binding: ItemChannelMoBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ChannelItem) {
            binding.apply {
                actionType = channelAction
                channel = item
                listener = channelListener
                // Applies the bindings at once, so a rebind from addDataSet shows at once.
                executePendingBindings()
            }
        }

    }
}
