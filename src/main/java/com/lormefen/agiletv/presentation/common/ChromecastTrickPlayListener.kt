/*
 * Trick-play callbacks: seek to a position, and rewind or forward clicks with the clicked view and
 * a live flag.
 */
package com.lormefen.agiletv.presentation.common

import android.view.View

interface ChromecastTrickPlayListener {
    fun onSeek(position: Long, onWatchLive: Boolean)

    fun onRewindClicked(view: View, isLive: Boolean)

    fun onForwardClicked(view: View, isLive: Boolean)
}
