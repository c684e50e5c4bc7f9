/*
 * Watches scrolling of a linear list and asks OnRequestNewCutvChunk for the next chunk once the
 * last completely visible row is fewer than 5 rows from the end. A candidate index records the
 * item count already requested, which stops the same chunk from being requested again. A
 * lastScrollPosition above 0, passed in at construction, takes the place of that candidate until
 * the first request. For HOME navigation the count is one more than the layout manager's item
 * count.
 */
package com.lormefen.agiletv.presentation.ui.navigation.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.presentation.common.OnRequestNewCutvChunk

class NavigationScrollListener(
    private val navigationType: NavigationType,
    private val listener: OnRequestNewCutvChunk,
    private var lastScrollPosition: Int
) : RecyclerView.OnScrollListener() {
    @Volatile
    private var lastRowIndexCandidate: Int = 0

    private fun setLastRowIndexCandidate(index: Int) {
        // Resetting lastScrollPosition means the constructor value only guards requests made
        // before the first one.
        lastScrollPosition = 0
        lastRowIndexCandidate = index
    }

    private fun getLastRowIndexCandidate(): Int {
       return if (lastScrollPosition > 0) lastScrollPosition else lastRowIndexCandidate
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        (recyclerView.layoutManager as? LinearLayoutManager)?.let {
            // NO_POSITION is returned when no item is completely visible, for example when one row
            // is taller than the viewport; nothing is requested then.
            val lastPartiallyVisibleItemPosition: Int = it.findLastCompletelyVisibleItemPosition()
            if (lastPartiallyVisibleItemPosition != RecyclerView.NO_POSITION) {
                val itemCount: Int = it.itemCount + (if(navigationType == NavigationType.HOME) 1 else 0)
                // Example: after a request at 20 rows the candidate is 20, so no new request is
                // made until the item count grows past 20.
                val isLoadAllowed = getLastRowIndexCandidate() < itemCount
                // Request the next chunk once fewer than 5 rows remain after the last visible one
                val newRowsShouldBeLoaded = itemCount - lastPartiallyVisibleItemPosition < 5
                // onScrolled can also fire after a layout change while the list is idle; those
                // calls never trigger a load.
                val isScrolling = recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE
                if (isLoadAllowed && newRowsShouldBeLoaded && isScrolling) {
                    setLastRowIndexCandidate(itemCount)
                    // Posted rather than called directly, because RecyclerView rejects adapter
                    // updates made during a scroll callback.
                    recyclerView.post { listener.onGetNewChunkFrom(itemCount) }
                }
            }
        }
    }
}
