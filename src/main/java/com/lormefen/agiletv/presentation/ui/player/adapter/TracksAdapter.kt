/*
 * Lists the player's tracks and marks the chosen one as selected. addDataSet replaces the whole
 * list. Each bound row gets the adapter itself as its listener, so the layout's calls land here.
 * onTrackSelected updates the selected flags and only then forwards the track to the outer
 * PlayerTrackListener.
 */
package com.lormefen.agiletv.presentation.ui.player.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormefen.agiletv.databinding.ItemTrackBinding
import com.lormefen.agiletv.domain.model.player.Track
import com.lormefen.agiletv.presentation.common.OnAddDataSetListener
import com.lormefen.agiletv.presentation.common.OnKeyDownListener
import com.lormefen.agiletv.presentation.common.OnKeyLeftListener
import com.lormefen.agiletv.presentation.common.OnKeyRightListener
import com.lormefen.agiletv.presentation.common.PlayerTrackListener

class TracksAdapter(
    private val playerTrackListener: PlayerTrackListener,
    private val keyDownListener: OnKeyDownListener? = null,
    private val keyLeftListener: OnKeyLeftListener? = null,
    private val keyRightListener: OnKeyRightListener? = null
) : RecyclerView.Adapter<TracksAdapter.TrackItemHolder>(), OnAddDataSetListener<Track>,
    PlayerTrackListener {
    /**
     * Holds the caller's Track objects themselves, so flags changed here show wherever those
     * objects are shared.
     */
    private var dataSet: MutableList<Track> = mutableListOf()

    override fun addDataSet(items: List<Track>) {
        dataSet.clear()
        if (items.isNotEmpty()) {
            dataSet.addAll(items)
        }
        // Full refresh, as the whole list may differ; empty input leaves no rows.
        notifyDataSetChanged()
    }

    override fun onTrackSelected(track: Track) {
        // Tracks whose index equals the chosen one are selected and the rest cleared; only rows
        // whose flag flipped are redrawn. For example, with tracks 0, 1 and 2, track 0 selected
        // and track 2 chosen, rows 0 and 2 are notified.
        for (i in 0 until dataSet.size) {
            val current = dataSet[i].selected
            dataSet[i].selected = dataSet[i].index == track.index
            if (current != dataSet[i].selected) {
                notifyItemChanged(i)
            }
        }
        playerTrackListener.onTrackSelected(track)
    }

    override fun onBindViewHolder(holder: TrackItemHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackItemHolder {
        val binding = ItemTrackBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TrackItemHolder(binding)
    }

    override fun onDismiss(canceled: Boolean) {

    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type follows the track's content type, though onCreateViewHolder inflates the
        // same layout for every type.
        return dataSet[position].contentType.viewType
    }

    inner class TrackItemHolder(private val binding: ItemTrackBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Track) {
            binding.listener = this@TracksAdapter
            binding.track = item
            binding.executePendingBindings()
        }
    }
}
