/*
 * A text block that collapses to 5 lines and can expand to 100 lines with a toggle button. The
 * inner text view reports when lines are hidden, which makes the block expandable. Clicks on the
 * button then switch between the two states and report the result through onExpandTextView. Focus
 * on the container is redirected to the button, and extra focus listeners are kept in a list so
 * that each one hears every change.
 */
package com.lormefen.agiletv.presentation.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.ExpandableTextviewBinding
import com.lormefen.agiletv.utils.dpToPixels

import kotlin.math.roundToInt

class ExpandableTextView @JvmOverloads constructor(
  context: Context,
  set: AttributeSet? = null,
  defStyle: Int = 0
) : FrameLayout(context, set, defStyle), View.OnFocusChangeListener {

  private val binding = ExpandableTextviewBinding.inflate(LayoutInflater.from(context), this, true)
  /**
   * Holds the listeners registered after the first one; onFocusChange forwards events to all of
   * them.
   */
  private val focusChangeListenerList = arrayListOf<OnFocusChangeListener?>()

  /**
   * Receives the new expanded state and the text's line count after each state change.
   */
  var onExpandTextView: ((Boolean, Int) -> Unit)? = null

  var text: String? = null
    set(value) {
      binding.expandableTextviewText.text = value
      field = value
    }

  private var isExpanded = false

  var isExpandable = false
    set(value) {
      // The body runs only on a real change, so the click listener is installed once, the first
      // time the block becomes expandable.
      if (value != field) {
        field = value
        isFocusable = true
        binding.expandableTextviewButton.isVisible = isExpandable
        binding.expandableTextviewButton.setOnClickListener {
          isExpanded = !isExpanded
          changeState(isExpanded)
        }
      }
    }

  init {
    // At this point no listener is set yet, so the override below passes this object to the
    // superclass; later registrations go into the list instead.
    onFocusChangeListener = this
    binding.expandableTextviewButton.onFocusChangeListener =
      OnFocusChangeListener { v, hasFocus -> onFocusChange(v, hasFocus) }
    binding.expandableTextviewText.lineHiddenListener = { hasHiddenLine: Boolean ->
      if (hasHiddenLine && !isExpandable) {
        isExpandable = true
        changeState(isExpanded = false)
      }
    }
  }

  private fun changeState(isExpanded: Boolean) {
    with(binding) {
      expandableTextviewText.setNewMaxLine(if (isExpanded) 100 else 5)
      expandableTextviewText.maxLines = if (isExpanded) 100 else 5
      // When expanded, a last line wider than 56 pixels gets a 4dp bottom margin and a shorter one
      // gets 22dp. When collapsed, the margin is always 6dp.
      val expandTextViewMarginBottom = if (expandableTextviewText.getLastLineWidth() > 56f)
        4.dpToPixels(context)
      else
        22.dpToPixels(context)
      val expandTextViewPaddingBottom = if (isExpanded) 4.dpToPixels(context).roundToInt() else 0
      expandableTextviewText.setPadding(
        expandableTextviewText.paddingLeft,
        expandableTextviewText.paddingTop,
        expandableTextviewText.paddingRight,
        expandTextViewPaddingBottom
      )
      (expandableTextviewText.layoutParams as? LayoutParams)?.setMargins(
        (expandableTextviewText.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
        (expandableTextviewText.layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
        (expandableTextviewText.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
        if (isExpanded) expandTextViewMarginBottom.roundToInt() else 6.dpToPixels(context)
          .roundToInt()
      )
      expandableTextviewButton.setCompoundDrawablesWithIntrinsicBounds(
        ContextCompat.getDrawable(
          context,
          if (isExpanded) R.drawable.ic_expand_less_24dp else R.drawable.ic_expand_more_24dp
        ), null, null, null
      )
      // Posted so the callback runs on a later message loop pass, after the limits and spacing set
      // above have been applied.
      post {
        onExpandTextView?.invoke(isExpanded, expandableTextviewText.lineCount)
      }
    }
  }

  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    if (hasFocus) {
      // Moves focus to the button whenever the container or the button gains it, so keyboard or
      // remote input always acts on the toggle.
      binding.expandableTextviewButton.requestFocus()
    }
    for (listener in focusChangeListenerList) {
      listener?.onFocusChange(v, hasFocus)
    }
  }

  override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
    // Only the first listener goes to the superclass; every later listener, including null, is
    // appended to the list rather than replacing earlier ones.
    if (onFocusChangeListener == null)
      super.setOnFocusChangeListener(l)
    else
      focusChangeListenerList.add(l)
  }

  override fun isFocused(): Boolean {
    // Reports focus from the button, because the container passes its own focus on to the button.
    return binding.expandableTextviewButton.isFocused
  }

}
