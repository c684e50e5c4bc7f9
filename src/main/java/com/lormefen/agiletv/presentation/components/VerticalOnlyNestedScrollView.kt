/*
 * A NestedScrollView that only scrolls on drags that are mainly vertical.
 */
package com.lormefen.agiletv.presentation.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

class VerticalOnlyNestedScrollView(context: Context, attrs: AttributeSet?) :  NestedScrollView(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {

        // Down events and moves without history go straight to the default handling.
        return if (ev.action == MotionEvent.ACTION_DOWN || ev.historySize <= 0) {
            super.onTouchEvent(ev)
        } else {
            // Distances are measured from the oldest point in this event's history; equal
            // distances count as horizontal.
            val disY = ev.y - ev.getHistoricalY(0)
            val disX = ev.x - ev.getHistoricalX(0)
            // Mostly horizontal moves are consumed without scrolling
            abs(disY) <= abs(disX) || super.onTouchEvent(ev)

        }

    }
}
