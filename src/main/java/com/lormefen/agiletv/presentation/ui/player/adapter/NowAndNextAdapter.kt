/*
 * Shows one channel's schedules in a RecyclerView. On creation the adapter asks the zapper
 * listener for the current time window's schedules and keeps only the live one. addAllDataSet
 * later swaps in the whole list and scrolls to the live entry. The attached RecyclerView is held
 * between attach and detach so scrolling and deferred refreshes can reach it. A row click reports
 * the channel and then the schedule to the listener.
 */
package com.lormefen.agiletv.presentation.ui.player.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormefen.agiletv.databinding.ItemNowNextBinding
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.presentation.common.OnAddDataSetListener
import com.lormefen.agiletv.utils.currentTimeWindow
import com.lormefen.agiletv.utils.secureNotifyItemChanged
import com.lormefen.agiletv.utils.secureNotifyItemInserted
import com.lormefen.agiletv.utils.secureNotifyItemRangeChanged

class NowAndNextAdapter(
    private val currentChannelDisplayed: Boolean,
    private val channel: ChannelsWrapper,
    private val zapperListener: ZapperAdapter.ZapperListener,
    private val dataSet: MutableList<SchedulesWrapper> = mutableListOf()
) :
    RecyclerView.Adapter<NowAndNextAdapter.NowNextViewHolder>(), OnAddDataSetListener<SchedulesWrapper> {
    /**
     * Set only while attached; scrollToLiveSchedule and refreshItemView do nothing through it when
     * null.
     */
    private var recyclerView: RecyclerView? = null

    init {
        // The result goes through addDataSet, so this first load shows at most the live schedule.
        zapperListener.onGetSchedules(channel, currentTimeWindow()) {
            addDataSet(it)
        }
    }

    private fun scrollToLiveSchedule() {
        if (dataSet.isNotEmpty()) {
            val liveID = dataSet.indexOfFirst { it.isLive() }
            // Falls back to the first row when nothing is live: indexOfFirst returns -1 and
            // position 0 is used.
            recyclerView?.layoutManager?.scrollToPosition(if (liveID > -1) liveID else 0)
        }
    }

    fun addAllDataSet(items: List<SchedulesWrapper>) {
        dataSet.clear()
        dataSet.addAll(items)
        notifyDataSetChanged()
        scrollToLiveSchedule()
    }

    override fun addDataSet(items: List<SchedulesWrapper>) {
        dataSet.clear()
        // Only the first live schedule is kept; with none live the list stays empty.
        val schedule = items.find { it.isLive() }
        schedule?.let {
            dataSet.add(it)
            secureNotifyItemInserted(0)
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

    fun onUpdateNowAndNext() {
        zapperListener.onUpdateNowAndNext(dataSet)
        secureNotifyItemRangeChanged(0, dataSet.size)
    }

    fun refreshItemView(item: SchedulesWrapper) {
        // Both pids get the channel prefix before comparing, so a schedule only refreshes a row in
        // its own parent channel's adapter.
        if (item.parentChannelPid()
                .concatPidPrefix(ContentType.CHANNEL) == channel.pid().concatPidPrefix(ContentType.CHANNEL)
        ) {
            // schedules are ordered by start time
            val index =
                dataSet.binarySearch { (it.startTime() - item.startTime()).toInt() }
            // binarySearch gives the row whose start time equals the item's, or a negative value
            // when none does, so unmatched schedules are ignored.
            if (index > -1) {
                // The change notice is queued on the view's thread and runs later, not inside this
                // call.
                recyclerView?.post {
                    secureNotifyItemChanged(index)
                }
            }
        }
    }

    companion object {}

    override fun onBindViewHolder(holder: NowNextViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NowNextViewHolder {
        val binding = ItemNowNextBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // With a known layout manager the row takes its exact width; otherwise -1, which is
        // MATCH_PARENT in LayoutParams.
        val layoutWidth = if (parent is RecyclerView)
            parent.layoutManager?.width ?: -1
        else -1
        binding.root.layoutParams = RecyclerView.LayoutParams(layoutWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
        return NowNextViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    inner class NowNextViewHolder(private val binding: ItemNowNextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SchedulesWrapper) {
            binding.displayBorder = currentChannelDisplayed
            binding.content = item
            binding.parentChannel = channel
            // A live item on a barker channel with this particular barker package is shown as
            // unavailable.
            binding.isChannelUnavailable = item.isLive() && channel.isBarkerChannel()
                    && channel.barkerPackage() == "com.mitelelite"
            // Time is shown when the rating parses to SC and the schedule has no genre.
            binding.showTime =
                ParentalRating.fromAny(item.parentalLevel()) == ParentalRating.SC && item.genre().isNullOrEmpty()
            binding.executePendingBindings()
            binding.root.setOnClickListener {
                zapperListener.onSelected(channel)
                zapperListener.onScheduleSelected(item)
            }
        }
    }
}
