/*
 * A custom checkbox row that wraps an inflated checkbox and tick view, exposing a few display
 * options as properties that push their values straight into the bound views. The constructor
 * reads the CustomCheckbox XML attributes and assigns each property in turn, so the setter logic
 * runs once at creation with either the XML value or the default. Changing a property later from
 * code reapplies the same view updates.
 */
package com.lormefen.agiletv.presentation.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.R as CommonsR
import com.lormefen.agiletv.databinding.CustomCheckboxBinding
import com.lormefen.agiletv.presentation.common.BindingAdapter
import com.lormefen.agiletv.utils.dpToPixels

class CustomCheckbox(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

  /**
   * Inflated and attached to this layout as soon as the object is built, so every setter below can
   * reach the child views.
   */
  internal val binding = CustomCheckboxBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * When true the checkbox text uses the book weight; when false it uses the medium weight.
   */
  var bookTypeface = false
    set(value) {
      binding.checkbox.typeface = ResourcesCompat.getFont(
        context,
        if (value) R.font.gotham_rounded_book else R.font.gotham_rounded_medium
      )
      field = value
    }

  var checkText: String? = null
    set(value) {
      with(BindingAdapter) { binding.checkboxTick.setLayoutMargin(
        0.0f,
        0.0f,
        if (value.isNullOrBlank()) 16.dpToPixels(context) else 8.dpToPixels(context),
        16.dpToPixels(context)
      ) }
      binding.checkbox.text = value
      field = value
    }

  var secondaryColor = false
    set(value) {
      binding.checkbox.setTextColor(
        ContextCompat.getColor(
          context,
          if (value) CommonsR.color.text_color_secondary else CommonsR.color.text_color_primary
        )
      )
      // The first matching state wins, and the negated attribute matches when the state is absent,
      // so a checked box is tinted color_primary and an unchecked one uses the same text colour as
      // the label.
      binding.checkbox.buttonTintList = ColorStateList(
        arrayOf(
          intArrayOf(android.R.attr.state_checked),
          intArrayOf(-android.R.attr.state_checked)
        ),
        intArrayOf(
          ContextCompat.getColor(context, CommonsR.color.color_primary),
          ContextCompat.getColor(
            context,
            if (value) CommonsR.color.text_color_secondary else CommonsR.color.text_color_primary
          )
        )
      )
      field = value
    }

  var checkClickable = true
    set(value) {
      binding.checkbox.isClickable = value
      binding.checkbox.isFocusable = value
      field = value
    }

  /**
   * This property has no backing field, so reads always reflect the checkbox's live checked state.
   */
  var checkedValue: Boolean
    get() = binding.checkbox.isChecked()
    set(value) {
      binding.checkbox.isChecked = value
    }

  init {
    // An unset attribute falls back to the defaults given below, and recycling in finally releases
    // the array even if a setter throws.
    val array = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomCheckbox, 0, 0)
    try {
      bookTypeface = array.getBoolean(R.styleable.CustomCheckbox_bookTypeface, false)
      checkText = array.getString(R.styleable.CustomCheckbox_checkText)
      checkedValue = array.getBoolean(R.styleable.CustomCheckbox_checkedValue, false)
      secondaryColor = array.getBoolean(R.styleable.CustomCheckbox_secondaryColor, false)
      checkClickable = array.getBoolean(R.styleable.CustomCheckbox_checkClickable, true)
    } finally {
      array.recycle()
    }
  }
}
