/*
 * Base binding for the onboarding pager layout. It holds non-null references to the ViewPager2 and
 * the TabLayout, which the subclass passes in after mapping the view tree, and it declares no
 * bindable variables.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentOnboardingPagerBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 onboardingFragment;

  @NonNull
  public final TabLayout tipsTabsContainer;

  protected FragmentOnboardingPagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager2 onboardingFragment, TabLayout tipsTabsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.onboardingFragment = onboardingFragment;
    this.tipsTabsContainer = tipsTabsContainer;
  }
}
