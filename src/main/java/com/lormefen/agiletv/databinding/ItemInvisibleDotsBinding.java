/*
 * Wraps the item_invisible_dots layout, whose root is a FrameLayout, with no bound variables:
 * inflate builds the view, bind wraps it, and getRoot returns it.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public final class ItemInvisibleDotsBinding {

  @NonNull
  private final FrameLayout rootView;

  private ItemInvisibleDotsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvisibleDotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards, so the result is the item itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_invisible_dots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvisibleDotsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails if the root is not a FrameLayout.
    return new ItemInvisibleDotsBinding((FrameLayout) rootView);
  }
}
