/*
 * Base binding for the full-guide EPG layout. It exposes five views as final fields and holds two
 * bindable variables, a FullGuideEPGViewModel and a FullGuideEpgEventListener. Their setters are
 * abstract, so the concrete subclass decides how storing a value marks state dirty and triggers a
 * rebind, while the getters only return the stored fields.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lormefen.agiletv.presentation.common.FullGuideEpgEventListener;
import com.lormefen.agiletv.presentation.components.ShimmerPlaceholderView;
import com.lormefen.agiletv.presentation.ui.epg.viewModel.FullGuideEPGViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentFullGuideEpgBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnExpandDates;

  @NonNull
  public final ViewPager2 clEpgChannelsFilter;

  @NonNull
  public final Toolbar fullEpgToolbar;

  @NonNull
  public final ShimmerPlaceholderView loadingSkeleton;

  @NonNull
  public final TabLayout tabLayout;

  @Bindable
  protected FullGuideEPGViewModel mViewModel;

  /**
   * Written by setListener. It stays null until a listener is set, and getListener then returns
   * null.
   */
  @Bindable
  protected FullGuideEpgEventListener mListener;

  protected FragmentFullGuideEpgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnExpandDates, ViewPager2 clEpgChannelsFilter, Toolbar fullEpgToolbar,
      ShimmerPlaceholderView loadingSkeleton, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExpandDates = btnExpandDates;
    this.clEpgChannelsFilter = clEpgChannelsFilter;
    this.fullEpgToolbar = fullEpgToolbar;
    this.loadingSkeleton = loadingSkeleton;
    this.tabLayout = tabLayout;
  }

  public FullGuideEPGViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Abstract, so the concrete binding stores the value and schedules the rebind. A null argument
   * is accepted, and getViewModel then returns null.
   */
  public abstract void setViewModel(@Nullable FullGuideEPGViewModel viewModel);

  public FullGuideEpgEventListener getListener() {
    return mListener;
  }

  public abstract void setListener(@Nullable FullGuideEpgEventListener listener);
}
