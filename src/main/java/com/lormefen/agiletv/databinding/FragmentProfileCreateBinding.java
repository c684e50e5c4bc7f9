/*
 * Typed access point for the profile create or edit screen's data-binding layout: it holds final
 * references to the form views, a nested LayoutLoadingBallsBinding for the loading overlay, and
 * two bindable variables, a ProfileListener for user actions and a ProfileCreateViewModel for
 * state. The constructor hands the root and local field count to ViewDataBinding and then stores
 * each view; setting either variable is left to the subclass.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormefen.agiletv.presentation.common.ProfileListener;
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileCreateViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentProfileCreateBinding extends ViewDataBinding {
  public final ConstraintLayout clConfigCreateProfile;

  public final MaterialButton deleteAccount;

  public final TextInputEditText etName;

  public final ImageView imageCreateProfile;

  /**
   * Binding of an included layout rather than a plain view, so its pending work and lifecycle
   * owner are managed through this object.
   */
  public final LayoutLoadingBallsBinding loadingView;

  public final ConstraintLayout profileRememberItem;

  public final Toolbar profileToolbar;

  public final SwitchMaterial rememberSwitch;

  public final RecyclerView rvTypeProfile;

  public final TextInputLayout textNameInputLayout;

  /**
   * Receives avatar and save presses; when null, the implementation drops those clicks.
   */
  @Bindable
  protected ProfileListener mOnProfileListener;

  @Bindable
  protected ProfileCreateViewModel mViewModel;

  /**
   * The parameters arrive in the order the subclass reads them from its binding slots.
   */
  protected FragmentProfileCreateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clConfigCreateProfile, MaterialButton deleteAccount,
      TextInputEditText etName, ImageView imageCreateProfile, LayoutLoadingBallsBinding loadingView,
      ConstraintLayout profileRememberItem, Toolbar profileToolbar, SwitchMaterial rememberSwitch,
      RecyclerView rvTypeProfile, TextInputLayout textNameInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clConfigCreateProfile = clConfigCreateProfile;
    this.deleteAccount = deleteAccount;
    this.etName = etName;
    this.imageCreateProfile = imageCreateProfile;
    this.loadingView = loadingView;
    this.profileRememberItem = profileRememberItem;
    this.profileToolbar = profileToolbar;
    this.rememberSwitch = rememberSwitch;
    this.rvTypeProfile = rvTypeProfile;
    this.textNameInputLayout = textNameInputLayout;
  }

  public ProfileListener getOnProfileListener() {
    return mOnProfileListener;
  }

  /**
   * Implementations store the value, set the matching dirty bit and request a rebind.
   */
  public abstract void setOnProfileListener(ProfileListener onProfileListener);

  public ProfileCreateViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(ProfileCreateViewModel viewModel);
}
