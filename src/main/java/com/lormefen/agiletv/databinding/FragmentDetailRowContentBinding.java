/*
 * Base binding whose only view reference is a ViewPager2, stored in a final field the subclass
 * supplies; it has no bindable variables.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class FragmentDetailRowContentBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 detailViewPager;

  protected FragmentDetailRowContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager2 detailViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailViewPager = detailViewPager;
  }
}
