/*
 * Shows a row of navigation items in a RecyclerView, giving each content type its own data-binding
 * layout. New lists enter through addDataSet, which merges them into the adapter's own dataSet and
 * then refreshes the whole row. getItemViewType turns each item's contentType into a view type.
 * onCreateViewHolder turns that view type back into a ContentType and inflates the matching
 * binding. onBindViewHolder passes the item and the shared ItemViewHolderParams to
 * RowItemViewHolder.bind, which sets values common to all layouts and then casts the item to the
 * model class its binding expects, so each item's contentType must agree with its class.
 */
package com.lormefen.agiletv.presentation.ui.navigation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.lormefen.agiletv.databinding.ItemAppBinding
import com.lormefen.agiletv.databinding.ItemArtistBinding
import com.lormefen.agiletv.databinding.ItemBookmarkBinding
import com.lormefen.agiletv.databinding.ItemCatchUpBinding
import com.lormefen.agiletv.databinding.ItemChannelBoBinding
import com.lormefen.agiletv.databinding.ItemCollectionBinding
import com.lormefen.agiletv.databinding.ItemEpisodeBinding
import com.lormefen.agiletv.databinding.ItemGenreBinding
import com.lormefen.agiletv.databinding.ItemKeepWatchingBinding
import com.lormefen.agiletv.databinding.ItemLiveBinding
import com.lormefen.agiletv.databinding.ItemLiveSeasonBinding
import com.lormefen.agiletv.databinding.ItemLiveSeriesBinding
import com.lormefen.agiletv.databinding.ItemMenuSectionBinding
import com.lormefen.agiletv.databinding.ItemMovieBinding
import com.lormefen.agiletv.databinding.ItemPremiumProviderBinding
import com.lormefen.agiletv.databinding.ItemProductProviderBinding
import com.lormefen.agiletv.databinding.ItemProgramBinding
import com.lormefen.agiletv.databinding.ItemPvrBinding
import com.lormefen.agiletv.databinding.ItemRedirectionBinding
import com.lormefen.agiletv.databinding.ItemSectionBinding
import com.lormefen.agiletv.databinding.ItemSeriesBinding
import com.lormefen.agiletv.databinding.ItemTopicBinding
import com.lormefen.agiletv.databinding.ItemUnknownBinding
import com.lormefen.agiletv.databinding.ItemYoutubeBinding
import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.CollectionBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.GenreBO
import com.lormefen.agiletv.domain.model.KeepWatchingBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.MenuSectionBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.PremiumProviderBO
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.ProgramBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.RedirectionBO
import com.lormefen.agiletv.domain.model.SectionBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.TopicBO
import com.lormefen.agiletv.domain.model.UnknownBO
import com.lormefen.agiletv.domain.model.YoutubeBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.common.OnAddDataSetListener
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener

/**
 * Holds one set of display params for every item in the row, plus optional click and long-click
 * callbacks that are handed to the bindings as they are; either callback may be null.
 */
class RowItemsAdapter(
    private val adapterParams: ItemViewHolderParams,
    private val callbackItem: OnRowItemClickListener?,
    private val callbackItemLong: OnRowItemLongClickListener?
) :
    RecyclerView.Adapter<RowItemsAdapter.RowItemViewHolder>(),
    OnAddDataSetListener<NavigationRowItem> {

    /**
     * The only list the adapter reads from; it changes only in addDataSet, and the positions in
     * getItemCount, getItemViewType and onBindViewHolder all index into it.
     */
    private var dataSet = mutableListOf<NavigationRowItem>()

    /**
     * Merges the incoming list into dataSet rather than always replacing it, then calls
     * notifyDataSetChanged in every case. The first three branches handle an empty current list,
     * an empty new list and equal sizes; only lists of different sizes go through the
     * remove-then-insert merge below.
     */
    override fun addDataSet(items: List<NavigationRowItem>) {
        when {
            // On first load, or after a clear, the items are appended as given.
            dataSet.isEmpty() -> {
                dataSet.addAll(items)
            }
            // An empty new list empties the row.
            items.isEmpty() -> {
                dataSet.clear()
            }
            // Equal sizes replace the whole content in the new order without matching items, so a
            // list of the same length with different items is still taken as is.
            dataSet.size == items.size -> {
                dataSet.clear()
                dataSet.addAll(items)
            }
            else -> {
                //remove elements not present in new list
                var i = 0
                // Removal pass: an old element is kept if some new item matches it. A match
                // compares pid, but when that new item's pid is empty it compares title instead.
                // Example: dataSet [A,B,C] and items [A,C,D,E] leave dataSet as [A,C].
                while (i < dataSet.size) {
                    items.firstOrNull {
                        if (it.pid.isEmpty()) {
                            it.title == dataSet[i].title
                        } else {
                            it.pid == dataSet[i].pid
                        }
                    }?.let {
                        // The index moves on only when an element is kept, because removeAt shifts
                        // the next element into slot i.
                        i++
                    } ?: run {
                        dataSet.removeAt(i)
                    }
                }

                //add other elements
                var newDataSetIndex = 0
                // Tracks the place in dataSet where the next missing item belongs, so new items
                // land after the existing ones that precede them in the new list.
                var itemListIndex = 0
                while (newDataSetIndex < items.size) {
                    // The search covers all of dataSet, so an element that is already present
                    // keeps its old position even when the new list orders it differently.
                    // Example: dataSet [B,A] and items [A,B,C] give [B,A,C]. With [A,C] and items
                    // [A,C,D,E], both indexes reach 2, so D is appended, matched on the next pass,
                    // and then E is appended.
                    dataSet.firstOrNull {
                        if (it.pid.isEmpty()) {
                            it.title == items[newDataSetIndex].title
                        } else {
                            it.pid == items[newDataSetIndex].pid
                        }
                    }?.let {
                        // Both indexes advance together past a matched element.
                        newDataSetIndex++
                        itemListIndex++
                    } ?: run {
                        // the inserted item is matched on the next pass, which advances both indexes
                        val itemToInsert = items[newDataSetIndex]
                        // Inserts at the tracked slot while it lies inside the list, and appends
                        // once the slot reaches the end.
                        if (itemListIndex < dataSet.size) {
                            dataSet.add(itemListIndex, itemToInsert)
                        } else {
                            dataSet.add(itemToInsert)
                        }
                    }
                }
            }
        }
        // Every branch ends in a full refresh, so all visible holders are rebound and no per-item
        // change events are sent.
        notifyDataSetChanged()
    }


    /**
     * An inner class, so bind can read the adapter's callbacks and the current size of dataSet.
     */
    inner class RowItemViewHolder(private val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Sets values shared by all layouts first, then the values for the concrete binding type.
         * The cast in each branch succeeds only if the item's class matches the layout that
         * onCreateViewHolder chose for its contentType.
         */
        fun bind(item: NavigationRowItem, params: ItemViewHolderParams) {
            // Every row item view gets the same fixed tag, whatever its type.
            binding.root.tag = "row_item_tag"
            // generated data binding variable ids
            binding.setVariable(96, params.showLabels)
            // ViewDataBinding.setVariable returns false and sets nothing when a layout has no
            // variable with that id, so these values can be pushed to every binding type without
            // checking which one it is.
            binding.setVariable(95, params.showIconLabels)
            binding.setVariable(54, callbackItem)
            binding.setVariable(24, params.forceDisplayTitles)
            binding.setVariable(87, params.scaleFactor)
            binding.setVariable(71, params.placeHolderSize)
            // Dispatches on the binding subtype created in onCreateViewHolder, not on the item
            // itself.
            when (binding) {
                is ItemAppBinding -> {
                    binding.isDoubleRow = params.isDoubleRow
                    binding.forceHideTitles = params.forceHideTitles
                    // True only for the holder bound at the final position. For example, with 5
                    // items, position 4 gives true. This reads the holder's current adapter
                    // position at bind time.
                    binding.isLastItem = bindingAdapterPosition == dataSet.size - 1
                    binding.onItemLongClickListener = callbackItemLong
                    binding.app = item as ApplicationBO
                }
                is ItemArtistBinding -> {
                    binding.artist = item as ArtistBO
                    // The description is customInfo followed directly by pid, for example "Movie"
                    // and "123" giving "Movie123". It is null whenever customInfo is null; the
                    // same rule is repeated in the branches below.
                    binding.contentDescription =
                        item.customInfo?.let { it + item.pid }
                }
                is ItemBookmarkBinding -> {
                    // Titles are forced hidden once scaleFactor is strictly above 0.883f. A factor
                    // of 0.9 hides them, while exactly 0.883 leaves the forceDisplay and default
                    // values in charge.
                    binding.visibilityParams = ItemTitleVisibilityParams(
                        forceHide = params.scaleFactor > 0.883f,
                        forceDisplay = params.forceDisplayTitles,
                        default = params.showMiniInfo
                    )
                    binding.haveMiniInfo = params.showMiniInfo
                    binding.onItemLongClickListener = callbackItemLong
                    binding.bookmark = item as BookmarkBO
                    binding.showExpanded = false
                    // The click goes straight through the root element and reaches callbackItem
                    // with this item. A null callback makes the click do nothing.
                    binding.rootElement.setOnClickListener { callbackItem?.onItemClicked(item) }
                }
                is ItemCatchUpBinding -> {
                    // The default visibility is on only outside grid view and only when mini info
                    // is shown. Forced hiding applies either through the params flag or through
                    // the scale threshold.
                    binding.visibilityParams = ItemTitleVisibilityParams(
                        forceHide = params.forceHideTitles || params.scaleFactor > 0.883f,
                        forceDisplay = params.forceDisplayTitles,
                        default = !params.isGridView && params.showMiniInfo
                    )
                    binding.onItemLongClickListener = callbackItemLong
                    binding.isCatchupLoadedRow = params.isCatchupLoadedRow
                    binding.catchup = item as CatchUpBO
                    binding.contentDescription =
                        item.customInfo?.let { it + item.pid }
                }
                is ItemChannelBoBinding -> binding.channel = item as ChannelBO
                is ItemCollectionBinding -> binding.collection = item as CollectionBO
                is ItemEpisodeBinding -> {
                    binding.episode = item as EpisodeBO
                    binding.forceHideTitles = params.forceHideTitles
                    binding.showDateInLabels = params.showDateInTitles
                    binding.contentDescription =
                        item.customInfo?.let { it + item.pid }
                }
                is ItemGenreBinding -> binding.genre = item as GenreBO
                is ItemKeepWatchingBinding -> {
                    // Unlike the other branches, forced display here follows showLabels instead of
                    // forceDisplayTitles.
                    binding.visibilityParams = ItemTitleVisibilityParams(
                        forceHide = params.scaleFactor > 0.883f,
                        forceDisplay = params.showLabels,
                        default = params.showMiniInfo
                    )
                    binding.onItemLongClickListener = callbackItemLong
                    binding.keepWatching = item as KeepWatchingBO
                    binding.rootElement.setOnClickListener { callbackItem?.onItemClicked(item) }
                }
                is ItemLiveBinding -> {
                    // Live items ignore scaleFactor, so only the forceHideTitles flag can hide
                    // their titles.
                    binding.visibilityParams = ItemTitleVisibilityParams(
                        forceHide = params.forceHideTitles,
                        forceDisplay = params.forceDisplayTitles,
                        default = params.showMiniInfo
                    )
                    binding.forceHideTitles = params.forceHideTitles
                    binding.onItemLongClickListener = callbackItemLong
                    binding.live = item as LiveBO
                    binding.contentDescription =
                        item.customInfo?.let { it + item.pid }
                }
                is ItemLiveSeriesBinding -> {
                    binding.visibilityParams = ItemTitleVisibilityParams(
                        forceHide = params.forceHideTitles || params.scaleFactor > 0.883f,
                        forceDisplay = params.forceDisplayTitles,
                        default = !params.isGridView && params.showMiniInfo
                    )
                    binding.onItemLongClickListener = callbackItemLong
                    binding.series = item as LiveSeriesBO
                    binding.contentDescription =
                        item.customInfo?.let { it + item.pid }
                }
                is ItemLiveSeasonBinding -> binding.contentDescription =
                    item.customInfo?.let { it + item.pid }
                is ItemMovieBinding -> {
                    binding.visibilityParams = ItemTitleVisibilityParams(
                        forceHide = params.forceHideTitles || params.scaleFactor > 0.883f,
                        forceDisplay = params.forceDisplayTitles,
                        default = !params.isGridView && params.showMiniInfo
                    )
                    binding.haveMiniInfo = params.showMiniInfo
                    binding.onItemLongClickListener = callbackItemLong
                    binding.movie = item as MovieBO
                    binding.contentDescription =
                        item.customInfo?.let { it + item.pid }
                }
                is ItemMenuSectionBinding -> binding.menu = item as MenuSectionBO
                is ItemPremiumProviderBinding -> binding.premiumProvider =
                    item as PremiumProviderBO
                is ItemProductProviderBinding -> binding.provider = item as ProductProviderBO
                is ItemProgramBinding -> {
                    // Uses the same title visibility rule as movies, series and catch-up items,
                    // but sets no content description.
                    binding.visibilityParams = ItemTitleVisibilityParams(
                        forceHide = params.forceHideTitles || params.scaleFactor > 0.883f,
                        forceDisplay = params.forceDisplayTitles,
                        default = !params.isGridView && params.showMiniInfo
                    )
                    binding.onItemLongClickListener = callbackItemLong
                    binding.program = item as ProgramBO
                }
                is ItemPvrBinding -> {
                    binding.pvr = item as PvrBO
                    binding.textVisibilityParams = ItemTitleVisibilityParams(
                        forceHide = params.forceHideTitles,
                        forceDisplay = params.forceDisplayTitles,
                        default = !params.isGridView && params.showMiniInfo
                    )
                    // The date has its own visibility rule: it is forced hidden for recorded
                    // items, while the title text follows the shared params.
                    binding.dateVisibilityParams = ItemTitleVisibilityParams(
                        forceHide = item.isRecorded,
                        forceDisplay = params.forceDisplayTitles,
                        default = !params.isGridView && params.showMiniInfo
                    )
                    binding.onItemLongClickListener = callbackItemLong
                    // Reset on every bind because holders are recycled, so an expanded state
                    // cannot carry over to another item.
                    binding.showExpanded = false
                    binding.isInsideChildList = params.isInsideChildList
                    binding.contentDescription = item.customInfo?.let { it + item.pid }
                }
                is ItemRedirectionBinding -> {
                    binding.redirection = item as RedirectionBO
                }
                is ItemSectionBinding -> binding.section = item as SectionBO
                is ItemSeriesBinding -> {
                    binding.visibilityParams = ItemTitleVisibilityParams(
                        forceHide = params.forceHideTitles || params.scaleFactor > 0.883f,
                        forceDisplay = params.forceDisplayTitles,
                        default = !params.isGridView && params.showMiniInfo
                    )
                    binding.onItemLongClickListener = callbackItemLong
                    binding.haveMiniInfo = params.showMiniInfo
                    binding.series = item as SeriesBO
                    binding.contentDescription =
                        item.customInfo?.let { it + item.pid }
                }
                is ItemTopicBinding -> {
                    // Only forceDisplay is given; the other visibility fields keep the defaults of
                    // ItemTitleVisibilityParams.
                    binding.visibilityParams = ItemTitleVisibilityParams(
                        forceDisplay = params.forceDisplayTitles
                    )
                    binding.topic = item as TopicBO
                }
                is ItemUnknownBinding -> binding.unknown = item as UnknownBO
                is ItemYoutubeBinding -> {
                    binding.visibilityParams = ItemTitleVisibilityParams(
                        forceHide = params.forceHideTitles || params.scaleFactor > 0.883f,
                        forceDisplay = params.forceDisplayTitles,
                        default = !params.isGridView && params.showMiniInfo
                    )
                    binding.youtubeVideo = item as YoutubeBO
                    // Grid mode is passed to the YouTube layout directly, in addition to its part
                    // in the default title visibility.
                    binding.isGridView = params.isGridView
                }
            }
            // Applies all the values set above at once instead of on the next frame, so a recycled
            // view does not briefly show the previous item's data.
            binding.executePendingBindings()
        }
    }

    /**
     * Always binds with the constructor params, so every item in the row shares the same display
     * settings.
     */
    override fun onBindViewHolder(holder: RowItemViewHolder, position: Int) {
        holder.bind(dataSet[position], adapterParams)
    }

    /**
     * Reverses getItemViewType through ContentType.byViewType. EPISODE and LIVEEPISODE share one
     * layout, as do YOUTUBE and YOUTUBE_KIDS, and any type not listed falls back to the unknown
     * layout. Each inflate passes false for attachToParent because RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowItemViewHolder {
        return when (ContentType.byViewType(viewType)) {
            ContentType.SECTION -> RowItemViewHolder(
                ItemSectionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.CHANNEL -> RowItemViewHolder(
                ItemChannelBoBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.EPISODE,
            ContentType.LIVEEPISODE -> RowItemViewHolder(
                ItemEpisodeBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.GENRE -> RowItemViewHolder(
                ItemGenreBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.SERIES -> RowItemViewHolder(
                ItemSeriesBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.LIVESERIES -> RowItemViewHolder(
                ItemLiveSeriesBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.LIVEPROGRAM -> RowItemViewHolder(
                ItemProgramBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.CATCHUP -> RowItemViewHolder(
                ItemCatchUpBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.MOVIE -> RowItemViewHolder(
                ItemMovieBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.COLLECTION -> RowItemViewHolder(
                ItemCollectionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.LIVE -> RowItemViewHolder(
                ItemLiveBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.APPLICATION -> RowItemViewHolder(
                ItemAppBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.PERSON -> RowItemViewHolder(
                ItemArtistBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.BOOKMARK -> RowItemViewHolder(
                ItemBookmarkBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.KEEPWATCHING -> RowItemViewHolder(
                ItemKeepWatchingBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.PROVIDER -> RowItemViewHolder(
                ItemProductProviderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.PREMIUM_PROVIDER -> RowItemViewHolder(
                ItemPremiumProviderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.REDIRECTION -> RowItemViewHolder(
                ItemRedirectionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.MENU -> RowItemViewHolder(
                ItemMenuSectionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.TOPIC -> RowItemViewHolder(
                ItemTopicBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.YOUTUBE,
            ContentType.YOUTUBE_KIDS -> RowItemViewHolder(
                ItemYoutubeBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            ContentType.PVR -> RowItemViewHolder(
                ItemPvrBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            else -> RowItemViewHolder(
                ItemUnknownBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    /**
     * The count always follows dataSet, which addDataSet changes only right before its
     * notifyDataSetChanged call.
     */
    override fun getItemCount() = dataSet.size
    /**
     * The view type comes only from the item's contentType, so two items with the same type share
     * recycled holders even when their model classes differ.
     */
    override fun getItemViewType(position: Int): Int {
        return dataSet[position].contentType.viewType
    }
}
