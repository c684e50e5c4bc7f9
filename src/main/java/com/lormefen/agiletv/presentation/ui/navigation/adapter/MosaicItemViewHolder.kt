/*
 * Binds a navigation row item into one of many data-binding layouts inside a mosaic and can reveal
 * it with a delayed fall-down animation. bind first sets the variables shared by every layout,
 * then picks the model and visibility settings for the layout by matching the binding's concrete
 * class, and ends with executePendingBindings. Layouts that take a long-click listener get a local
 * wrapper that reports the holder's adapter position to the mosaic listener before forwarding the
 * event. startAnimation and clearAnimation share pendingReveal and animation: start posts a
 * delayed reveal that records the loaded animation, and clear cancels whichever of the two is
 * active.
 */
package com.lormefen.agiletv.presentation.ui.navigation.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.lormefen.agiletv.R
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
import com.lormefen.agiletv.databinding.ItemPremiumProviderBinding
import com.lormefen.agiletv.databinding.ItemProductProviderBinding
import com.lormefen.agiletv.databinding.ItemProgramBinding
import com.lormefen.agiletv.databinding.ItemPvrBinding
import com.lormefen.agiletv.databinding.ItemSectionBinding
import com.lormefen.agiletv.databinding.ItemSeriesBinding
import com.lormefen.agiletv.databinding.ItemTopicBinding
import com.lormefen.agiletv.databinding.ItemUnknownBinding
import com.lormefen.agiletv.databinding.ItemYoutubeBinding
import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.CollectionBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.GenreBO
import com.lormefen.agiletv.domain.model.KeepWatchingBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.PremiumProviderBO
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.ProgramBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SectionBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.TopicBO
import com.lormefen.agiletv.domain.model.UnknownBO
import com.lormefen.agiletv.domain.model.YoutubeBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.common.OnMosaicRowItemListener
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener

/**
 * ItemViewHolder for elements inside a mosaic,
 * presented through a fall down animation
 */
open class MosaicItemViewHolder(
        private val binding: ViewDataBinding,
        private val onMosaicRowItemListener: OnMosaicRowItemListener? = null
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Animation reference
     */
    private var animation: Animation? = null

    /**
     * Pending delayed reveal
     */
    private var pendingReveal: Runnable? = null

    /**
     * Called for each (re)bind of a recycled holder, so every branch must overwrite all the state
     * its layout shows; the long-click wrapper and root click lambdas are rebuilt here and capture
     * this call's item and params.
     */
    fun bind(item: NavigationRowItem?, params: ItemViewHolderParams) {
        // The same fixed tag is set on every bind, whatever the item type.
        binding.root.tag = "mosaic_item_tag"
        // Generated data binding variable ids
        binding.setVariable(96, params.showLabels)
        binding.setVariable(95, params.showIconLabels)
        binding.setVariable(54, params.onItemClick)
        binding.setVariable(24, params.forceDisplayTitles)
        binding.setVariable(26, params.forceLandscape)
        binding.setVariable(71, params.placeHolderSize)
        // bindingAdapterPosition is read when the long click happens, not at bind time, so it
        // reflects the holder's position at that moment, which can be RecyclerView.NO_POSITION if
        // the holder is no longer bound to the adapter.
        val longClickListener: OnRowItemLongClickListener = object : OnRowItemLongClickListener {
            override fun onItemLongClicked(item: NavigationRowItem, view: View, isDoubleRow: Boolean): Boolean {
                // Update the focus
                onMosaicRowItemListener?.onCurrentItemFocused(bindingAdapterPosition)
                params.onItemLongClick?.onItemLongClicked(item, view, isDoubleRow)
                // The click is reported as consumed even when params.onItemLongClick is null, so
                // the view never falls back to its default long-click handling.
                return true
            }
        }
        // Each branch casts the item to the model its layout expects. A mismatched type throws at
        // the cast, so the adapter must pair view types with item types; a null placeholder gets
        // the unknown layout, bound empty. A binding type not listed here receives only the
        // generic variables set above.
        when (binding) {
            is ItemAppBinding -> {
                binding.app = (item as ApplicationBO)
                binding.isGridView = (params.isGridView)
            }
            is ItemArtistBinding -> {
                binding.artist = (item as ArtistBO)
                binding.isGridView = (params.isGridView)
            }
            is ItemBookmarkBinding -> {
                binding.onItemLongClickListener = (longClickListener)
                binding.bookmark = (item as BookmarkBO)
                // The click handler is attached straight to rootElement instead of through a
                // layout variable; the lambda holds the item from this bind, and onItemClick may
                // be null, in which case the click does nothing.
                binding.rootElement.setOnClickListener { params.onItemClick?.onItemClicked(item) }
            }
            is ItemCatchUpBinding -> {
                // Only forceDisplay is passed, so the catch-up title falls back to the
                // ItemTitleVisibilityParams defaults for everything else.
                binding.visibilityParams = (ItemTitleVisibilityParams(
                        forceDisplay = params.forceDisplayTitles))
                binding.catchup = (item as CatchUpBO)
                binding.isCatchupLoadedRow = params.isCatchupLoadedRow
            }
            is ItemCollectionBinding -> {
                binding.collection = (item as CollectionBO)
            }
            is ItemEpisodeBinding -> {
                binding.episode = (item as EpisodeBO)
            }
            is ItemGenreBinding -> {
                binding.genre = (item as GenreBO)
                binding.isGridView = (params.isGridView)
            }
            is ItemKeepWatchingBinding -> {
                binding.visibilityParams = (ItemTitleVisibilityParams(forceDisplay = params.forceDisplayTitles))
                binding.onItemLongClickListener = (longClickListener)
                binding.keepWatching = (item as KeepWatchingBO)
                binding.rootElement.setOnClickListener { params.onItemClick?.onItemClicked(item) }
            }
            is ItemLiveBinding -> {
                binding.live = (item as LiveBO)
            }
            is ItemLiveSeriesBinding -> {
                binding.visibilityParams = (ItemTitleVisibilityParams(forceDisplay = params.forceDisplayTitles))
                binding.onItemLongClickListener = (longClickListener)
                binding.series = (item as LiveSeriesBO)
            }
            is ItemMovieBinding -> {
                binding.onItemLongClickListener = (longClickListener)
                binding.movie = (item as MovieBO)
                // Mini info is always turned off for movies in a mosaic, whatever
                // params.showMiniInfo says.
                binding.haveMiniInfo = (false)
                binding.visibilityParams = (ItemTitleVisibilityParams(forceDisplay = params.forceDisplayTitles))
            }
            is ItemPremiumProviderBinding -> {
                binding.premiumProvider = (item as PremiumProviderBO)
                binding.isGridView = (params.isGridView)
            }
            is ItemProductProviderBinding -> {
                binding.provider = (item as ProductProviderBO)
            }
            is ItemProgramBinding -> {
                // The default title visibility is on only in list mode with mini info enabled:
                // isGridView=false and showMiniInfo=true give default=true, while any grid layout
                // gives false.
                binding.visibilityParams = (ItemTitleVisibilityParams(forceDisplay = params.forceDisplayTitles,
                        default = !params.isGridView && params.showMiniInfo))
                binding.onItemLongClickListener = (longClickListener)
                binding.program = (item as ProgramBO)
            }
            is ItemPvrBinding -> {
                binding.onItemLongClickListener = (longClickListener)
                // Kept in a local value because isRecorded is also needed to build the date
                // visibility params below.
                val pvrBO = (item as PvrBO)
                binding.pvr = (pvrBO)
                binding.showExpanded = (false)
                binding.textVisibilityParams = (ItemTitleVisibilityParams(
                        forceHide = params.forceHideTitles,
                        forceDisplay = params.forceDisplayTitles))
                // The date is marked for hiding when the recording is already done;
                // forceDisplayTitles is passed alongside it, and ItemTitleVisibilityParams decides
                // how the two combine.
                binding.dateVisibilityParams = (ItemTitleVisibilityParams(
                        forceHide = pvrBO.isRecorded,
                        forceDisplay = params.forceDisplayTitles))
            }
            is ItemSectionBinding -> {
                binding.section = (item as SectionBO)
            }
            is ItemSeriesBinding -> {
                binding.onItemLongClickListener = (longClickListener)
                binding.series = (item as SeriesBO)
                binding.visibilityParams = (ItemTitleVisibilityParams(forceDisplay = params.forceDisplayTitles))
            }
            is ItemTopicBinding -> {
                // Topic titles default to visible in list mode and hidden in a grid unless
                // forceDisplayTitles is set.
                binding.visibilityParams = (ItemTitleVisibilityParams(
                        forceDisplay = params.forceDisplayTitles,
                        default = !params.isGridView))
                binding.topic = (item as TopicBO)
            }
            is ItemUnknownBinding -> {
                binding.isGridView = (params.isGridView)
                // The safe cast means any item that is not an UnknownBO, not just null, is bound
                // as null here instead of throwing.
                binding.unknown = (item as? UnknownBO)
            }
            is ItemYoutubeBinding -> {
                binding.youtubeVideo = (item as YoutubeBO)
                binding.isGridView = (params.isGridView)
            }
        }
        // Forces the data-binding expressions to run now instead of on the next frame, so a
        // recycled view never shows the previous item's values while it is measured or drawn.
        binding.executePendingBindings()
    }

    /**
     * Start an animation of an item fall down
     */
    fun startAnimation() {
        // itemView is captured so the delayed runnable acts on this holder's root view.
        val item = itemView
        // The item only becomes visible when this runnable fires, 300 ms after the call. A holder
        // that is rebound within that window is still made visible and animated when the delay
        // ends, unless clearAnimation is called first.
        val reveal = Runnable {
            // Cleared first so that a later clearAnimation treats the reveal as already done and
            // only cancels the running animation.
            pendingReveal = null
            item.visibility = View.VISIBLE
            val fallDownAnimation = AnimationUtils.loadAnimation(item.context, R.anim.item_animation_fall_down)
            item.startAnimation(fallDownAnimation)
            // Kept so clearAnimation can cancel the fall-down while it is still playing.
            animation = fallDownAnimation
        }
        // Only the most recently posted reveal is tracked; clearAnimation can remove just this
        // one.
        pendingReveal = reveal
        // Nothing changes the item's visibility before the delay ends; it stays as it was until
        // the reveal runs.
        item.postDelayed(reveal, 300)
    }

    /**
     * Clear the animation on the item
     */
    fun clearAnimation() {
        // A cancelled reveal leaves the item shown, as the finished animation would.
        pendingReveal?.let {
            itemView.removeCallbacks(it)
            itemView.visibility = View.VISIBLE
        }
        // Reset even when nothing was pending, so a repeated call does nothing more.
        pendingReveal = null
        // Cancels the fall-down if it is still running; the reference is kept, so calling this
        // again cancels the same animation object.
        animation?.cancel()
    }

    companion object

}
