/*
 * Feeds paged NavigationRowItem data into MosaicItemViewHolder instances and picks an inflated
 * layout binding for each item from its content type. getItemViewType turns an item into its
 * ContentType.viewType, and onCreateViewHolder turns that integer back through
 * ContentType.byViewType, so the two mappings must agree. DIFF_CALLBACK tells Paging which items
 * are the same and which have changed. Binding plays an entrance animation once per position as
 * the list grows forward. A focus listener keeps currentPosition pointing at the focused item.
 */
package com.lormefen.agiletv.presentation.ui.navigation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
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
import com.lormefen.agiletv.databinding.ItemTopicBinding
import com.lormefen.agiletv.databinding.ItemUnknownBinding
import com.lormefen.agiletv.databinding.ItemYoutubeBinding
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

class MosaicItemsAdapter(private val adapterParams : ItemViewHolderParams) : PagingDataAdapter<NavigationRowItem, MosaicItemViewHolder>(DIFF_CALLBACK) {
    /**
     * Highest position already animated. Starting at -1 lets position 0 animate on its first bind,
     * and because the value only grows, scrolling back never replays an animation.
     */
    private var lastPosition = -1
    /**
     * Written only by the focus listener set in onCreateViewHolder, so it stays 0 until some item
     * gains focus.
     */
    private var _currentPosition: Int = 0
    val currentPosition: Int get() = _currentPosition
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<NavigationRowItem>() {
            override fun areItemsTheSame(rowItem1: NavigationRowItem, rowItem2: NavigationRowItem): Boolean {
                // The pid decides identity only when both pids are non-empty. Otherwise titles are
                // compared, so two items without a pid but with equal titles count as the same
                // item.
                return if(rowItem1.pid.isNotEmpty() && rowItem2.pid.isNotEmpty()) {
                    rowItem1.pid == rowItem2.pid
                } else {
                    rowItem1.title == rowItem2.title
                }
            }

            override fun areContentsTheSame(rowItem1: NavigationRowItem, rowItem2: NavigationRowItem): Boolean {
                // Uses NavigationRowItem's equals, so any difference that equals sees makes Paging
                // rebind the item.
                return rowItem1 == rowItem2
            }
        }
    }

    private fun launchItemAnimation(holder: MosaicItemViewHolder, position: Int){
        // Example: after positions 0 to 7 are bound, lastPosition is 7. Rebinding position 3 skips
        // the animation, while binding position 8 animates it and sets lastPosition to 8.
        if (position > lastPosition) {
            // The view is hidden just before the holder's startAnimation; nothing in this adapter
            // sets it visible again.
            holder.itemView.visibility = View.INVISIBLE
            holder.startAnimation()
            lastPosition = position
        }
    }

    override fun onBindViewHolder(holder: MosaicItemViewHolder, position: Int) {
        // getItem returns a nullable item, which is passed to bind as it is. It also tells Paging
        // which position was accessed, and Paging uses that to decide when to load more pages.
        holder.bind(getItem(position), adapterParams)
        launchItemAnimation(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MosaicItemViewHolder {
        // viewType is the value produced by getItemViewType, so each item is mapped back to its
        // ContentType here.
        val type = ContentType.byViewType(viewType)
        // Types without a branch, such as UNKNOWN and LIVEEPISODE, fall through to the unknown
        // item layout.
        val binding = when (type) {
            // Every branch inflates with attachToParent false, because RecyclerView attaches item
            // views itself.
            ContentType.APPLICATION -> ItemAppBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.BOOKMARK -> ItemBookmarkBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.CATCHUP -> ItemCatchUpBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.COLLECTION -> ItemCollectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.EPISODE -> ItemEpisodeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.GENRE -> ItemGenreBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.KEEPWATCHING -> ItemKeepWatchingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.LIVE -> ItemLiveBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.LIVESERIES -> ItemLiveSeriesBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.LIVEPROGRAM -> ItemProgramBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.MOVIE -> ItemMovieBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.PERSON -> ItemArtistBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.PROVIDER -> ItemProductProviderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.PVR -> ItemPvrBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.SECTION -> ItemSectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.SERIES -> ItemSeriesBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentType.TOPIC -> ItemTopicBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // Both YouTube content types share one layout.
            ContentType.YOUTUBE, ContentType.YOUTUBE_KIDS -> ItemYoutubeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            else -> ItemUnknownBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
        val holder = MosaicItemViewHolder(binding)
        // The listener is set once per holder and reads bindingAdapterPosition only when focus
        // arrives, so it follows the holder after recycling and list changes. NO_POSITION,
        // reported while positions are being updated or the holder is being removed, is ignored.
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                _currentPosition = holder.bindingAdapterPosition
            }
        }
        return holder
    }
    override fun onViewDetachedFromWindow(holder: MosaicItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Pairs with startAnimation in launchItemAnimation and lets the holder clear its animation
        // when the view leaves the window.
        holder.clearAnimation()
    }

    override fun getItemViewType(position: Int): Int {
        // A null item maps to UNKNOWN and so gets the unknown layout.
        val contentType = getItem(position)?.contentType ?: ContentType.UNKNOWN
        return contentType.viewType
    }
}
