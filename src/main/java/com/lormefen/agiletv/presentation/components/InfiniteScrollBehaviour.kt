/*
 * Makes a horizontal list wrap around: scrolling right onto the last item jumps to position 1, and
 * scrolling left onto item 0 jumps to itemCount - 2. With itemCount 10, those jumps land on 1 and
 * 8.
 */
package com.lormefen.agiletv.presentation.components

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class InfiniteScrollBehaviour(
    private val itemCount: Int,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        if (firstVisiblePosition == itemCount - 1 && dx > 0) { // If user scrolled to the far right
            recyclerView.scrollToPosition(1)
        } else if (lastVisiblePosition == 0 && dx < 0) { // If user scrolled to the far left
            recyclerView.scrollToPosition(itemCount - 2)
        }
    }
}
