/*
 * A RecyclerView that damps every fling by scaling both velocity components to 0.8 before passing
 * them to the standard fling handling.
 */
package com.lormefen.agiletv.presentation.components

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

class CustomFlingRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

  override fun fling(velocityX: Int, velocityY: Int): Boolean {
    // For example, a vertical velocity of 5000 px/s becomes 4000, and 1234 becomes 987.2, which
    // rounds to 987.
    return super.fling(
      (velocityX * FLING_VELOCITY_MULTIPLIER).roundToInt(),
      (velocityY * FLING_VELOCITY_MULTIPLIER).roundToInt()
    )
  }

  private companion object {
    private const val FLING_VELOCITY_MULTIPLIER = 0.8
  }
}
