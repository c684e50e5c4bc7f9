/*
 * A frame layout that inflates its own child layout and looks up two children by id: a loading
 * indicator it can show or hide, and the embedded Branovex player view it returns.
 */
package com.lormefen.agiletv.presentation.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lormefen.agiletv.R
import com.branovex.android.player.PlayerView as BranovexPlayerView

class PlayerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.player_view_layout, this, true)
    }

    /**
     * False sets GONE rather than INVISIBLE, so the hidden indicator also stops taking layout
     * space.
     */
    fun setLoadingVisibility(value: Boolean) {
        findViewById<View>(R.id.loading_view).visibility = if (value) View.VISIBLE else View.GONE
    }

    fun getBranovexPlayerView(): BranovexPlayerView = findViewById<BranovexPlayerView>(R.id.branovex_player_view)

}
