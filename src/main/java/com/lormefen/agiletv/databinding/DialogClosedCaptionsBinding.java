/*
 * Declares the views of a closed-captions dialog (a tab strip, a separator and a ViewPager2) plus
 * a bindable confirmation listener whose setter a subclass supplies.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lormefen.agiletv.presentation.common.ConfirmationDialogListener;
import com.google.android.material.tabs.TabLayout;

public abstract class DialogClosedCaptionsBinding extends ViewDataBinding {
  public final ViewPager2 pagerClosedCaptions;

  public final View separator;

  public final TabLayout tabLayout;

  @Bindable
  protected ConfirmationDialogListener mOnPressedListener;

  protected DialogClosedCaptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 pagerClosedCaptions, View separator, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerClosedCaptions = pagerClosedCaptions;
    this.separator = separator;
    this.tabLayout = tabLayout;
  }

  public ConfirmationDialogListener getOnPressedListener() {
    return mOnPressedListener;
  }

  public abstract void setOnPressedListener(ConfirmationDialogListener onPressedListener);
}
