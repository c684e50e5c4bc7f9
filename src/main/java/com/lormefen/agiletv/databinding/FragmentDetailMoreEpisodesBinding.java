/*
 * Base binding that exposes a ViewPager2 and a TabLayout as final fields filled by the subclass
 * from its mapped views; it declares no bindable variables.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentDetailMoreEpisodesBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 contentViewPager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks.
   */
  protected FragmentDetailMoreEpisodesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager2 contentViewPager, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentViewPager = contentViewPager;
    this.tabLayout = tabLayout;
  }
}
