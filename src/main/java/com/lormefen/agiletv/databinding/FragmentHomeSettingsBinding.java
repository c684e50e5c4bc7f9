/*
 * Declares the views and bindable variables shared by FragmentHomeSettingsBindingImpl and
 * FragmentHomeSettingsBindingSw600dpImpl, which both extend it. Subclasses hand the located views
 * to the constructor and implement the two setters; the shown subclasses store the value in the
 * protected field and request a rebind.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormefen.agiletv.presentation.common.OnProfileSelectedListener;
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.HomeSettingsViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentHomeSettingsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnEditProfile;

  /**
   * Binding object of the included profiles layout, not a plain view, so callers set its variables
   * rather than its view properties.
   */
  @NonNull
  public final LayoutProfilesBinding clHomeHeader;

  @NonNull
  public final ConstraintLayout clMainHome;

  @NonNull
  public final Toolbar homeSettingsToolbar;

  @NonNull
  public final RecyclerView rvHomeList;

  @NonNull
  public final TextView textVersionApp;

  /**
   * Returned by getViewModel and written by the subclass setters; observers are told through
   * notifyPropertyChanged(108) in those setters.
   */
  @Bindable
  protected HomeSettingsViewModel mViewModel;

  /**
   * Returned by the getter below; subclasses forward it into clHomeHeader on a rebind.
   */
  @Bindable
  protected OnProfileSelectedListener mOnProfileSelectedListener;

  /**
   * _localFieldCount tells the base class how many observed slots the subclass uses; both shown
   * subclasses pass 3.
   */
  protected FragmentHomeSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnEditProfile, LayoutProfilesBinding clHomeHeader,
      ConstraintLayout clMainHome, Toolbar homeSettingsToolbar, RecyclerView rvHomeList,
      TextView textVersionApp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEditProfile = btnEditProfile;
    this.clHomeHeader = clHomeHeader;
    this.clMainHome = clMainHome;
    this.homeSettingsToolbar = homeSettingsToolbar;
    this.rvHomeList = rvHomeList;
    this.textVersionApp = textVersionApp;
  }

  public HomeSettingsViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable HomeSettingsViewModel viewModel);

  public OnProfileSelectedListener getOnProfileSelectedListener() {
    return mOnProfileSelectedListener;
  }

  public abstract void setOnProfileSelectedListener(
      @Nullable OnProfileSelectedListener onProfileSelectedListener);
}
