/*
 * A clickable, outline-clipped button layout with an optional text icon, an optional drawable icon
 * and a label. Each property setter updates its child view directly. The constructor reads the
 * DetailButton XML attributes, feeds them through those setters and sets focusability from XML,
 * with a default of true.
 */
package com.lormefen.agiletv.presentation.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.CustomButtonLayoutBinding

class DetailButton(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

  internal val binding = CustomButtonLayoutBinding.inflate(LayoutInflater.from(context), this, true)

  var buttonIcon: String? = null
    set(value) {
      binding.iconView.text = value ?: ""
      // A null or blank icon string hides the icon view, so no empty space is reserved for it.
      binding.iconView.isVisible = !value.isNullOrBlank()
      field = value
    }

  var buttonIconDrawable: Drawable? = null
    set(value) {
      binding.iconDrawableView.setImageDrawable(value)
      // Only a null drawable hides the view; any non-null drawable shows it.
      binding.iconDrawableView.isVisible = value != null
      field = value
    }

  var buttonText: String? = null
    set(value) {
      binding.textView.text = value
      field = value
    }

  var centerText = false
    set(value) {
      // Only true changes the layout; setting false afterwards leaves the centred match-parent
      // parameters in place.
      if (value) {
        binding.textView.run {
          // The label is stretched to fill the button so that centre gravity places it in the
          // middle of the whole button, with text alignment following that gravity.
          layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
          gravity = Gravity.CENTER
          textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        }
      }
      field = value
    }

  init {
    isClickable = true
    // Clips the children to the view's outline, so content follows the background's shape.
    clipToOutline = true
    val array = context.theme.obtainStyledAttributes(attrs, R.styleable.DetailButton, 0, 0)
    try {
      buttonIcon = array.getString(R.styleable.DetailButton_buttonIcon)
      buttonIconDrawable = array.getDrawable(R.styleable.DetailButton_buttonIconDrawable)
      buttonText = array.getString(R.styleable.DetailButton_buttonText)
      isFocusable = array.getBoolean(R.styleable.DetailButton_buttonFocusable, true)
      centerText = array.getBoolean(R.styleable.DetailButton_centerText, false)
    } finally {
      array.recycle()
    }
  }

}
