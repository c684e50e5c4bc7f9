/*
 * Backs a channel zapper list. addDataSet replaces the rows and asks the listener for each
 * channel's schedules in the current time window; each reply stores the first live schedule in its
 * row and redraws that row. The highlighted channel is tracked by pid in currentChannelPid.
 * scrollToChannel moves the highlight, redraws the old and new rows after a 50 ms post, and
 * centres the new row. A scroll requested while the list is empty is remembered and replayed by
 * addDataSet. The view holder binds each row and also carries helpers that find rows by prefixed
 * pid and post changes to the attached RecyclerView.
 */
package com.lormefen.agiletv.presentation.ui.player.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lormefen.agiletv.databinding.ItemZapperBinding
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.model.TimeWindow
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.utils.currentTimeWindow
import com.lormefen.agiletv.utils.secureNotifyItemRangeChanged

class ZapperAdapter(private val zapperListener: ZapperListener) :
    RecyclerView.Adapter<ZapperAdapter.ZapperViewHolder>() {

    companion object

    interface ZapperListener {
        fun onFavoriteSelected(channel: ChannelsWrapper)
        fun onScheduleSelected(schedule: SchedulesWrapper)
        fun onSelected(channel: ChannelsWrapper)
        fun onGetSchedules(
            channel: ChannelsWrapper,
            timeWindow: TimeWindow,
            callback: (schedules: List<SchedulesWrapper>) -> Unit,
        )

        fun onUpdateNowAndNext(list: List<SchedulesWrapper>): List<SchedulesWrapper>
    }

    /**
     * One row: the channel plus its live schedule, which stays null until a reply arrives.
     * liveSchedule is a var so schedule callbacks and record updates can change the row in place.
     */
    data class ZapperChannelItem(
        val channel: ChannelsWrapper,
        var liveSchedule: SchedulesWrapper? = null,
    )

    /**
     * Set only while attached, so every post and invalidate call does nothing once the adapter is
     * detached.
     */
    private var recyclerView: RecyclerView? = null
    private var currentChannelPid: String? = null
    private var channelPidToScroll: String? = null
    private val dataSet: MutableList<ZapperChannelItem> = mutableListOf()

    override fun getItemCount() = dataSet.size

    /**
     * Rebinds the previously highlighted row so its border is dropped. bind compares against
     * currentChannelPid, so that field must already hold the new pid. A null or unknown pid gives
     * index -1 and nothing happens.
     */
    private fun unselectOldChannel(pid: String?) {
        val idx = dataSet.indexOfFirst { it.channel.pid() == pid }
        if (idx > -1) {
            recyclerView?.postDelayed({
                findViewHolderAndBorderChannel(idx)
            }, 50)
        }
    }

    /**
     * Each item's schedule request carries its list index, and the callback writes back by that
     * index, so positions must match the items order; a reply whose row now holds another channel
     * is dropped.
     */
    fun addDataSet(items: List<ChannelsWrapper>) {
        dataSet.clear()
        items.forEachIndexed { chaIdx, item ->
            dataSet.add(chaIdx, ZapperChannelItem(item))
            getSchedules(chaIdx, item)
        }
        notifyDataSetChanged()
        this.channelPidToScroll?.let {   // check if there is a caller on -scrollToChannel()- before dataSet init
            scrollToChannel(it)
        }
    }

    fun invalidate() {
        recyclerView?.run {
            this.invalidate()
            this@ZapperAdapter.secureNotifyItemRangeChanged(0, dataSet.size)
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

    /**
     * currentChannelPid is updated before either redraw is queued, so both the old row and the new
     * row bind against the new value.
     */
    fun scrollToChannel(pid: String) {
        val oldChannelPid = currentChannelPid
        currentChannelPid = pid
        unselectOldChannel(oldChannelPid)
        if (dataSet.size > 0) {
            val idx = dataSet.indexOfFirst { it.channel.pid() == pid }
            if (idx > -1) {
                recyclerView?.run {
                    postDelayed({
                        (layoutManager as? LinearLayoutManager)?.apply {
                            // An offset of half the list height puts the row's top edge at the
                            // middle; with a height of 800 px the row starts 400 px down.
                            scrollToPositionWithOffset(idx, height / 2)
                        }
                        findViewHolderAndBorderChannel(idx)
                    }, 50)
                }
            }
        } else {
            // With no rows there is no index to scroll to, so the pid is kept for addDataSet to
            // replay once data arrives.
            channelPidToScroll = pid
        }
    }

    override fun onBindViewHolder(holder: ZapperViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZapperViewHolder {
        val itemBinding = ItemZapperBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return ZapperViewHolder(itemBinding)
    }

    /**
     * Only rebinds the row; the border itself comes from bind comparing the row's pid with
     * currentChannelPid.
     */
    private fun findViewHolderAndBorderChannel(idx: Int) {
        notifyItemChanged(idx)
    }

    inner class ZapperViewHolder(private val binding: ItemZapperBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ZapperChannelItem) {
            with(binding) {
                channel = item.channel
                listener = zapperListener
                with(itemNowAndNext) {
                    item.liveSchedule?.let { liveSchedule ->
                        displayBorder = currentChannelPid == item.channel.pid()
                        content = liveSchedule
                        parentChannel = item.channel
                        // Marks a row unavailable only when the schedule is live, the channel is a
                        // barker channel, and its barker package equals one fixed package name.
                        isChannelUnavailable = liveSchedule.isLive() && item.channel.isBarkerChannel() &&
                            item.channel.barkerPackage() == "com.mitelelite"
                        // The time is shown only for SC-rated content that has a null or empty
                        // genre.
                        showTime = ParentalRating.fromAny(liveSchedule.parentalLevel()) ==
                            ParentalRating.SC && liveSchedule.genre().isNullOrEmpty()
                        // A tap reports the channel first and then the schedule.
                        root.setOnClickListener {
                            zapperListener.onSelected(item.channel)
                            zapperListener.onScheduleSelected(liveSchedule)
                        }
                    } ?: run {
                        // Until its schedule loads, a row shows none, and a recycled row drops the
                        // schedule, border and click of the channel it showed before.
                        displayBorder = currentChannelPid == item.channel.pid()
                        content = null
                        parentChannel = item.channel
                        isChannelUnavailable = false
                        showTime = false
                        root.setOnClickListener(null)
                    }
                }
                executePendingBindings()
            }
        }

        /**
         * Both pids go through concatPidPrefix(ContentType.CHANNEL) before comparing. Only the
         * first matching row gets the recorded schedule as its live schedule.
         */
        fun notifyItemRecordStatus(itemRecorded: SchedulesWrapper) {
            recyclerView?.post {
                val idx = dataSet.indexOfFirst {
                    it.channel.pid()
                        .concatPidPrefix(ContentType.CHANNEL) ==
                        itemRecorded.parentChannelPid().concatPidPrefix(ContentType.CHANNEL)
                }
                if (idx > -1) {
                    dataSet[idx].liveSchedule = itemRecorded
                    notifyItemChanged(idx)
                }
            }
        }

        fun onUpdateFavoriteChannel(channelBO: ChannelBO) {
            recyclerView?.post {
                val idx = dataSet.indexOfFirst {
                    it.channel.pid()
                        .concatPidPrefix(ContentType.CHANNEL) ==
                        channelBO.pid().concatPidPrefix(ContentType.CHANNEL)
                }
                if (idx > -1) {
                    // Replaces the row's channel with a copy of channelBO whose isFavorite is the
                    // opposite of channelBO's current flag. The work runs in a post, so dataSet is
                    // read when the post runs.
                    dataSet[idx] = dataSet[idx].copy(
                        channel = channelBO.copy(
                            isFavorite = !channelBO.isFavoriteChannel(),
                        ),
                    )
                    notifyItemChanged(idx)
                }
            }
        }

        /**
         * Re-requests schedules for every row by its current index. Replies are checked against
         * the row's pid, so replies that arrive after a reorder are dropped.
         */
        fun onUpdateNowAndNext() {
            dataSet.forEachIndexed { chaIdx, item ->
                getSchedules(chaIdx, item.channel)
            }
        }

        fun refreshVisibleChannels() {
            recyclerView?.post {
                val lm = recyclerView?.layoutManager as? LinearLayoutManager
                var startIndex = lm?.findFirstVisibleItemPosition() ?: -1
                var endIndex = lm?.findLastVisibleItemPosition() ?: -1
                // Either position is -1 when nothing is visible. The count is inclusive: first 3
                // and last 7 refresh 5 rows.
                if (startIndex != -1 && endIndex != -1) {
                    notifyItemRangeChanged(startIndex, endIndex - startIndex + 1)
                }
            }
        }
    }

    /**
     * Takes the first live schedule from the reply. With none, the row keeps whatever schedule it
     * had. dataSet is written at once, while the redraw is posted.
     */
    private fun getSchedules(chaIdx: Int, channel: ChannelsWrapper) {
        zapperListener.onGetSchedules(channel, currentTimeWindow()) { schedules ->
            val schedule = schedules.firstOrNull { it.isLive() } ?: return@onGetSchedules
            if (dataSet.getOrNull(chaIdx)?.channel?.pid() != channel.pid()) return@onGetSchedules
            dataSet[chaIdx].liveSchedule = schedule
            recyclerView?.post {
                notifyItemChanged(chaIdx)
            }
        }
    }
}
