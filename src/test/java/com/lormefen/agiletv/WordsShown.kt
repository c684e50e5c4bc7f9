package com.lormefen.agiletv

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children

/** The words a user reads in a view: those of its text views that are shown with a width, in order. */
fun wordsShown(view: View): List<String> = when {
  !view.isShown || view.width == 0 -> emptyList()
  view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotEmpty() })
  view is ViewGroup -> view.children.flatMap { wordsShown(it) }.toList()
  else -> emptyList()
}
