/*
 * Remembers the horizontal scroll positions of row RecyclerViews under string keys, so a recycled
 * row can return to where the user left it. setupRecyclerView registers a key provider per
 * RecyclerView and subscribes this listener. onScrolled marks a key once its view moves sideways,
 * and when scrolling goes idle, saveScrollState stores the layout manager state only for marked
 * keys. restoreScrollState applies a stored state or scrolls to the start, then unmarks the key.
 */
package com.lormefen.agiletv.presentation.ui.navigation.adapter

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

class RowsScrollStateHolder : RecyclerView.OnScrollListener() {

    private val scrollStates: HashMap<String, Parcelable?> = hashMapOf()
    private val scrolledKeys: MutableSet<String> = mutableSetOf()
    /**
     * Keyed by the RecyclerView's hashCode, so each entry follows a view instance.
     * clearScrollState leaves these entries in place.
     */
    private val scrolledStateKeyProviders: HashMap<Int, ScrollStateKeyProvider?> = hashMapOf()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val scrolledStateKeyProvider = scrolledStateKeyProviders[recyclerView.hashCode()]
        // Only horizontal movement marks a key, so a scroll that is only vertical is ignored.
        scrolledStateKeyProvider?.getScrollStateKey()?.let { key ->
            if (dx != 0) scrolledKeys.add(key)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val scrolledStateKeyProvider = scrolledStateKeyProviders[recyclerView.hashCode()]
        if (scrolledStateKeyProvider != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
            saveScrollState(
                recyclerView,
                scrolledStateKeyProvider
            )
        }
    }

    fun clearScrollState() {
        scrollStates.clear()
        scrolledKeys.clear()
    }

    fun restoreScrollState(recyclerView: RecyclerView, scrollKeyProvider: ScrollStateKeyProvider) {
        val key = scrollKeyProvider.getScrollStateKey()
        val layoutManager = recyclerView.layoutManager

        key?.let { scrollStateKey ->
            val state = scrollStates[scrollStateKey]
            if (state != null) {
                // Restore the saved scroll position of the row.
                layoutManager?.onRestoreInstanceState(state)
            } else {
                // Reset the scroll position of the row.
                layoutManager?.scrollToPosition(0)
            }

            // After unmarking, a later save stores nothing until the user scrolls this row
            // sideways again.
            scrolledKeys.remove(scrollStateKey)
        }
    }

    fun saveScrollState(recyclerView: RecyclerView, scrollKeyProvider: ScrollStateKeyProvider) {
        val key = scrollKeyProvider.getScrollStateKey()

        key?.let { scrollStateKey ->
            if (scrolledKeys.contains(scrollStateKey)) {
                val layoutManager = recyclerView.layoutManager
                layoutManager?.onSaveInstanceState()?.let {
                    scrollStates[scrollStateKey] = it
                }

                scrolledKeys.remove(scrollStateKey)
            }
        }
    }

    /**
     * Must run before scrolling starts, or onScrolled and onScrollStateChanged find no key for
     * this view.
     */
    fun setupRecyclerView(recyclerView: RecyclerView, scrollKeyProvider: ScrollStateKeyProvider) {
        scrolledStateKeyProviders[recyclerView.hashCode()] = scrollKeyProvider
        recyclerView.addOnScrollListener(this)
    }

    interface ScrollStateKeyProvider {
        fun getScrollStateKey(): String?
    }

    companion object
}
