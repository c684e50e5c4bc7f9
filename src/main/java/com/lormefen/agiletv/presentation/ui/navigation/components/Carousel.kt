package com.lormefen.agiletv.presentation.ui.navigation.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lormefen.agiletv.databinding.RowCarouselBinding
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.components.DotsAdapter
import com.lormefen.agiletv.presentation.components.InfiniteScrollBehaviour
import com.lormefen.agiletv.presentation.ui.navigation.adapter.CarouselAdapter
import com.lormefen.agiletv.utils.configureHorizontalMovementInterceptor
import com.google.android.material.appbar.AppBarLayout
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import kotlin.math.abs

/**
 * Auto-scrolling carousel widget with integrated dots indicator.
 *
 * This custom view wraps a [ViewPager2] with circular scrolling behavior,
 * a [DotsIndicator] for navigation feedback, and automatic page advancement.
 * Implements [AppBarLayout.OnOffsetChangedListener] to manage lifecycle based
 * on toolbar visibility.
 *
 * ### Auto-scroll behavior:
 * - Scrolls automatically every 10 seconds when idle
 * - Resets timer whenever the page scroll state returns to idle
 * - Loops back to start after reaching the end
 * - Pauses when app bar is collapsed
 *
 * ### Circular scrolling:
 * For carousels with more than 1 item, an [InfiniteScrollBehaviour] is attached
 * to the internal [RecyclerView] to handle the looping.
 *
 * ### Lifecycle management:
 * Responds to app bar scroll changes:
 * - Fully expanded and not yet expanded → attach page callback and start auto-scroll
 * - Fully collapsed and not yet collapsed → detach page callback and pause auto-scroll
 *
 * ### Adapter requirement:
 * The adapter must be a [CarouselAdapter] with an unmodified item list for
 * proper circular scrolling and dots generation. Call [setAdapter] to initialize.
 *
 * ### Auto-scroll implementation:
 * Uses a [Runnable] with [postDelayed] to schedule periodic advancement:
 * - [autoScrollRunnable] advances to next position every 10 seconds
 * - [resetAutoScroll] restarts the timer
 * - Only scrolls if ViewPager is idle to avoid interfering with user interaction
 *
 * ### View binding:
 * Uses [RowCarouselBinding] to access child views:
 * - [NavigationRowItem] for displaying current item information
 * - [ViewPager2] for horizontal scrolling
 * - [DotsIndicator] for position visualization
 * - Secondary [ViewPager2] for dots indicator
 *
 */
class Carousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyle, defStyleRes),
    AppBarLayout.OnOffsetChangedListener {

    companion object {
        /** Auto-scroll interval in milliseconds (10 seconds). */
        private const val DELAY_TO_AUTO_SCROLL = 10_000L
    }

    /**
     * Internal component states.
     */
    enum class CarouselState {
        EXPANDED,
        COLLAPSED,
        /**
         * Initial state until the first app bar offset event, so whichever of EXPANDED or
         * COLLAPSED comes first always applies.
         */
        IDLE
    }

    /** View binding for carousel layout. */
    private val binding = RowCarouselBinding.inflate(LayoutInflater.from(context), this, true)

    /** Current component lifecycle state. */
    private var mCurrentState = CarouselState.IDLE

    /** Tracks previous dots position for circular wraparound logic. */
    private var previousDotsPosition: Int = 0

    /** Infinite scroll listener currently attached to the internal [RecyclerView]. */
    private var infiniteScrollListener: RecyclerView.OnScrollListener? = null

    /** Main carousel [ViewPager2] with horizontal scrolling. */
    private val viewPager
        get() = binding.rowViewPager

    /** Current position in the carousel. */
    private val currentPosition
        get() = viewPager.currentItem

    /** Dots indicator showing carousel position. */
    private val dotsComponent: DotsIndicator
        get() = binding.dotsIndicator

    /** Secondary [ViewPager2] synchronized with dots indicator. */
    private val dotsViewPager
        get() = binding.rowViewPagerDots

    /** Internal [RecyclerView] for scroll event handling. */
    private val internalRecyclerView
        get() = viewPager.getChildAt(0) as RecyclerView

    /** Total items in the carousel adapter. */
    private val totalItemCount
        get() = viewPager.adapter?.itemCount ?: 0

    /** Page change callback handling auto-scroll and dots synchronization. */
    private val onPageChangedCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The safe cast leaves the bound item null when the pager adapter is not a
            // CarouselAdapter.
            binding.rowItem = (viewPager.adapter as? CarouselAdapter)?.getItem(position)
            scrollDotsComponent(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                resetAutoScroll()
            }
        }
    }

    /**
     * Carousel adapter accessor.
     *
     * @return the [CarouselAdapter] driving the viewpager
     */
    val adapter: CarouselAdapter?
        get() = viewPager.adapter as? CarouselAdapter

    /** Runnable scheduling automatic page advancement. */
    private val autoScrollRunnable: Runnable = Runnable {
        // Skips the advance while a drag or settle is in progress. The runnable never reposts
        // itself: the next advance is queued by the idle state that follows this scroll, and only
        // while the page callback is registered.
        if (viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE)
            // Wraps from the last index to 0. With totalItemCount 5, position 4 goes to 0 and
            // position 2 goes to 3.
            viewPager.setCurrentItem(
                if (currentPosition < totalItemCount - 1) currentPosition + 1 else 0,
                true
            )
    }

    /**
     * Sets up the carousel adapter and initializes dots indicator.
     *
     * Accepts a [CarouselAdapter] to manage item display and circular scrolling,
     * then calls [createCircularAndDotsComponents] with its unmodified item list.
     *
     * @param value the [CarouselAdapter] instance to use, or null to clear
     */
    fun setAdapter(value: CarouselAdapter?) {
        infiniteScrollListener?.let(internalRecyclerView::removeOnScrollListener)
        infiniteScrollListener = null
        // Set first, because totalItemCount reads the pager adapter during the dots setup.
        viewPager.adapter = value
        // A null adapter or a null unmodifiedItemList skips the dots, auto-scroll and circular
        // setup entirely.
        value?.run { getUnmodifiedItemList()?.let(::createCircularAndDotsComponents) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        (viewPager[0] as? RecyclerView)?.run {
            // viewPager[0] is the pager's internal RecyclerView. The safe cast skips the
            // interceptor if that child is anything else.
            configureHorizontalMovementInterceptor()
        }
    }

    /**
     * Responds to app bar scroll changes to manage lifecycle.
     *
     * Manages the page callback and auto-scroll based on app bar visibility:
     * - Fully expanded and not yet expanded → enable callback and auto-advance
     * - Fully collapsed and not yet collapsed → disable callback and pause auto-advance
     *
     * @param appBarLayout the [AppBarLayout] triggering the offset change
     * @param verticalOffset the current vertical scroll offset of the app bar
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // An offset of 0 means fully expanded. The state check keeps repeated offset events from
        // registering the callback again and restarting the timer on every frame.
        if (verticalOffset == 0 && mCurrentState != CarouselState.EXPANDED) {
            attachedToWindow()
            mCurrentState = CarouselState.EXPANDED
        } else if (appBarLayout != null && abs(verticalOffset) >= appBarLayout.totalScrollRange
            && mCurrentState != CarouselState.COLLAPSED
        ) {
            detachedFromWindow()
            mCurrentState = CarouselState.COLLAPSED
        }
    }

    /**
     * Initializes dots indicator and scroll listener for circular carousels.
     *
     * Sets up the second [ViewPager2] for dots, attaches [DotsIndicator],
     * configures auto-scroll, and adds [InfiniteScrollBehaviour].
     * Only creates circular scrolling for carousels with more than 1 item.
     * Binds the current item, or the first item for single-item carousels.
     *
     * @param itemList the unmodified [List] of [NavigationRowItem] from the adapter
     */
    private fun createCircularAndDotsComponents(itemList: List<NavigationRowItem>) {
        binding.rowItem = when {
            // Dots, auto-scroll and the infinite scroll listener are only set up with more than
            // one item.
            totalItemCount > 1 -> {
                // Setup dots indicator and circular scrolling for multi-item carousels
                dotsViewPager.adapter = DotsAdapter(itemList)
                dotsComponent.setViewPager2(dotsViewPager)
                if (mCurrentState != CarouselState.COLLAPSED) resetAutoScroll()
                // Position 0 never maps to a dot, so the carousel starts at 1 unless it is already
                // elsewhere.
                val position = currentPosition.takeIf { it != 0 } ?: 1
                viewPager.setCurrentItem(position, false)
                binding.rowItem = (viewPager.adapter as? CarouselAdapter)?.getItem(position)
                internalRecyclerView.addOnScrollListener(
                    InfiniteScrollBehaviour(
                        itemCount = totalItemCount,
                        (internalRecyclerView.layoutManager as LinearLayoutManager)
                    ).also { infiniteScrollListener = it }
                )
                adapter?.getItem(position)
            }
            // A single item is shown without dots or auto-scroll.
            totalItemCount == 1 -> {
                adapter?.getItem(0)
            }
            else -> null
        }
    }

    /**
     * Attaches the page change callback and starts auto-scroll.
     *
     * Called when the carousel transitions to [CarouselState.EXPANDED].
     */
    private fun attachedToWindow() {
        // Page selection only updates the bound item and dots while registered, so nothing syncs
        // before the first expanded event.
        viewPager.registerOnPageChangeCallback(onPageChangedCallback)
        resetAutoScroll()
    }

    /**
     * Detaches listeners and pauses auto-scroll.
     *
     * Called when the carousel transitions to [CarouselState.COLLAPSED].
     */
    private fun detachedFromWindow() {
        viewPager.unregisterOnPageChangeCallback(onPageChangedCallback)
        // Drops the pending advance. Nothing reschedules it until the app bar is fully expanded
        // again.
        removeCallbacks(autoScrollRunnable)
    }

    /**
     * Clears the carousel and disables auto-scroll.
     *
     * Call this method when the carousel is no longer needed.
     */
    fun clear() = detachedFromWindow()

    /**
     * Advances the dots indicator to match the main carousel position.
     *
     * Handles circular wraparound at the start and end positions:
     * - Position 0 or last position: no dots update
     * - Wrapping from the last dot to the first: no smooth animation
     * - Wrapping from the first dot to the last: no smooth animation
     */
    private fun scrollDotsComponent(position: Int) {
        // Positions 0 and totalItemCount - 1 never move the dots. With totalItemCount 5, positions
        // 1 to 3 map to dots 0 to 2.
        if (position != 0 && position != totalItemCount - 1) {
            val nextPosition = position - 1
            // Animation is disabled when jumping between the first dot and the last dot (index
            // totalItemCount - 3), so the indicator does not sweep across every dot. For example,
            // with totalItemCount 5, going from dot 2 to dot 0 is not animated.
            val smoothScroll = !(
                nextPosition == 0 && previousDotsPosition == totalItemCount - 3 ||
                    nextPosition == totalItemCount - 3 && previousDotsPosition == 0
            )
            dotsViewPager.setCurrentItem(nextPosition, smoothScroll)
            previousDotsPosition = nextPosition
        }
    }

    /**
     * Resets the auto-scroll timer to advance after [DELAY_TO_AUTO_SCROLL] milliseconds.
     *
     * Called on attach and whenever the page scroll state returns to idle.
     */
    private fun resetAutoScroll() {
        // Removing before posting keeps at most one pending advance.
        removeCallbacks(autoScrollRunnable)
        postDelayed(autoScrollRunnable, DELAY_TO_AUTO_SCROLL)
    }
}
