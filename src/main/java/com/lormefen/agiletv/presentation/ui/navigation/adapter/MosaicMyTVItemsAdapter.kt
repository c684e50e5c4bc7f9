/*
 * Shows a plain, fully replaced list of NavigationRowItem in MosaicItemViewHolder instances, with
 * a ContentType-to-layout mapping close to that of the paged mosaic adapter. addDataSet diffs the
 * old list against the new one with RowItemDiffCallback, swaps the contents and dispatches the
 * changes. The adapter keeps its RecyclerView between attach and detach, so addDataSet can clear
 * the views of a FlexboxLayoutManager. Holders receive the adapter as OnMosaicRowItemListener and
 * report focus through onCurrentItemFocused, which sets currentPosition.
 */
package com.lormefen.agiletv.presentation.ui.navigation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lormefen.agiletv.databinding.ItemAppBinding
import com.lormefen.agiletv.databinding.ItemArtistBinding
import com.lormefen.agiletv.databinding.ItemBookmarkBinding
import com.lormefen.agiletv.databinding.ItemCatchUpBinding
import com.lormefen.agiletv.databinding.ItemCollectionBinding
import com.lormefen.agiletv.databinding.ItemEpisodeBinding
import com.lormefen.agiletv.databinding.ItemGenreBinding
import com.lormefen.agiletv.databinding.ItemKeepWatchingBinding
import com.lormefen.agiletv.databinding.ItemLiveBinding
import com.lormefen.agiletv.databinding.ItemLiveSeriesBinding
import com.lormefen.agiletv.databinding.ItemMovieBinding
import com.lormefen.agiletv.databinding.ItemProductProviderBinding
import com.lormefen.agiletv.databinding.ItemProgramBinding
import com.lormefen.agiletv.databinding.ItemPvrBinding
import com.lormefen.agiletv.databinding.ItemSectionBinding
import com.lormefen.agiletv.databinding.ItemSeriesBinding
import com.lormefen.agiletv.databinding.ItemUnknownBinding
import com.lormefen.agiletv.databinding.ItemYoutubeBinding
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.common.OnAddDataSetListener
import com.lormefen.agiletv.presentation.common.OnMosaicRowItemListener
import com.lormefen.agiletv.presentation.ui.navigation.utils.RowItemDiffCallback
import com.google.android.flexbox.FlexboxLayoutManager

class MosaicMyTVItemsAdapter(private val adapterParams: ItemViewHolderParams) : RecyclerView.Adapter<MosaicItemViewHolder>(), OnAddDataSetListener<NavigationRowItem>,
    OnMosaicRowItemListener {
    /**
     * Changed only by onCurrentItemFocused, so it stays 0 until a holder reports focus.
     */
    private var _currentPosition: Int = 0
    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView. If the
     * adapter is attached to several RecyclerViews, the last attach wins and any detach clears it.
     */
    private var recyclerViewAttached: RecyclerView? = null
    /**
     * The one backing list read by getItemCount, getItemViewType and onBindViewHolder. Only
     * addDataSet changes it, in place.
     */
    private var dataSet : MutableList<NavigationRowItem> = mutableListOf()

    val currentPosition: Int get() = _currentPosition

    override fun addDataSet(items: List<NavigationRowItem>) {
        (recyclerViewAttached?.layoutManager as? FlexboxLayoutManager?)?.removeAllViews()
        // calculateDiff finishes before dataSet is cleared, so the old side of the comparison
        // still holds the previous items. Passing true enables move detection.
        val diffResult = DiffUtil.calculateDiff(RowItemDiffCallback(dataSet, items), true)
        // Clearing and then calling addAll keeps the same list object while replacing every
        // element.
        if(dataSet.isNotEmpty()) {
            dataSet.clear()
        }
        dataSet.addAll(items)
        // Dispatching after the swap means RecyclerView receives the change events when
        // getItemCount already returns the new size.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewAttached = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerViewAttached = null
    }

    override fun onBindViewHolder(holder: MosaicItemViewHolder, position: Int) {
        // Indexes dataSet directly; the position comes from RecyclerView, which only asks for 0
        // until getItemCount.
        holder.bind(dataSet[position], adapterParams)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MosaicItemViewHolder {
        val type = ContentType.byViewType(viewType)
        val binding = when (type) {
            ContentType.APPLICATION -> ItemAppBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.BOOKMARK -> ItemBookmarkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.CATCHUP -> ItemCatchUpBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.COLLECTION -> ItemCollectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Live episodes and episodes share one layout. There is no TOPIC branch, so topic
            // items get the unknown layout.
            ContentType.LIVEEPISODE,ContentType.EPISODE -> ItemEpisodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.GENRE -> ItemGenreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.KEEPWATCHING -> ItemKeepWatchingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.LIVE -> ItemLiveBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.LIVESERIES -> ItemLiveSeriesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.LIVEPROGRAM -> ItemProgramBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.MOVIE -> ItemMovieBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.PERSON -> ItemArtistBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.PROVIDER -> ItemProductProviderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.PVR -> ItemPvrBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.SECTION -> ItemSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.SERIES -> ItemSeriesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentType.YOUTUBE, ContentType.YOUTUBE_KIDS -> ItemYoutubeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            else -> ItemUnknownBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
        // Passes this adapter so the holder can report focus through onCurrentItemFocused.
        return MosaicItemViewHolder(binding, this)
    }

    override fun getItemCount(): Int {
        return  dataSet.size
    }

    override fun getItemViewType(position: Int): Int {
        // Items here are never null, so no UNKNOWN fallback is needed, unlike the paged adapter.
        return dataSet[position].contentType.viewType
    }

    override fun onCurrentItemFocused(selectedPosition: Int) {
        // Stores the reported position as given, without checking it against the list size.
        _currentPosition = selectedPosition
    }
}
