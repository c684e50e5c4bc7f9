/*
 * Declares the binding for the item_home_profile layout. It exposes the layout's five views as
 * final fields and keeps two bindable variables, a SettingsItemListener and a SettingAction. The
 * getters return the stored values, while the setters are abstract so a subclass can also redraw
 * the views. Callers obtain an instance through inflate, which hands the layout resource to the
 * data binding runtime.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.presentation.common.SettingsItemListener;
import com.lormefen.agiletv.presentation.ui.profile.item.SettingAction;

public abstract class ItemHomeProfileBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout clHomeItemProfile;

  @NonNull
  public final ImageView imgItemHomeProfile;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtItemHomeProfile;

  @NonNull
  public final ImageView txtItemIcon;

  /**
   * Protected so the subclass setters can write it; the getter returns it without touching any
   * view.
   */
  @Bindable
  protected SettingsItemListener mListener;

  @Bindable
  protected SettingAction mSettingAction;

  /**
   * The subclass supplies the views in this fixed parameter order, and _localFieldCount tells the
   * base class how many observable fields it tracks.
   */
  protected ItemHomeProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clHomeItemProfile, ImageView imgItemHomeProfile, TextView txtInfo,
      TextView txtItemHomeProfile, ImageView txtItemIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clHomeItemProfile = clHomeItemProfile;
    this.imgItemHomeProfile = imgItemHomeProfile;
    this.txtInfo = txtInfo;
    this.txtItemHomeProfile = txtItemHomeProfile;
    this.txtItemIcon = txtItemIcon;
  }

  public SettingsItemListener getListener() {
    return mListener;
  }

  public abstract void setListener(@Nullable SettingsItemListener listener);

  public SettingAction getSettingAction() {
    return mSettingAction;
  }

  public abstract void setSettingAction(@Nullable SettingAction settingAction);

  @NonNull
  public static ItemHomeProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent(), so binding adapters come from whatever
    // default component is installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeProfileBinding>inflateInternal(inflater, R.layout.item_home_profile, root, attachToRoot, component);
  }
}
