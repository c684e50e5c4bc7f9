/*
 * Base binding for the no-connection overlay. It holds the five views of
 * R.layout.layout_no_internet_connection and two bindable click listeners, one for going back and
 * one for opening network settings. Instances come from inflate or bind, both resolving through
 * ViewDataBinding. Getters read the protected fields directly, while the abstract setters let the
 * subclass store a listener and attach it to its button on the next binding pass.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

/**
 * Overlay shown when a screen needs the network and it is lost: back and "go to settings" buttons.
 */
public abstract class LayoutNoInternetConnectionBinding extends ViewDataBinding {
  /**
   * View fields are final and set once in the constructor, in declaration order.
   */
  @NonNull
  public final android.widget.ImageButton noConnectionBack;

  @NonNull
  public final android.widget.ImageView noConnectionImg;

  @NonNull
  public final com.google.android.material.button.MaterialButton noConnectionSettingsButton;

  @NonNull
  public final android.widget.TextView noConnectionTitle;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout noInternetConnectionContainer;

  /**
   * Protected backing field for the back listener, null until set; a null value, once bound,
   * clears the button's listener.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnBackPressedListener;

  /**
   * Backing field for the settings listener, written only by the subclass's setter.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnGoToNetworkSettingsListener;

  /**
   * The five views must come in the order of the fields they fill, since the types alone don't
   * show which slot is which.
   */
  protected LayoutNoInternetConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton noConnectionBack,
      android.widget.ImageView noConnectionImg,
      com.google.android.material.button.MaterialButton noConnectionSettingsButton,
      android.widget.TextView noConnectionTitle,
      androidx.constraintlayout.widget.ConstraintLayout noInternetConnectionContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noConnectionBack = noConnectionBack;
    this.noConnectionImg = noConnectionImg;
    this.noConnectionSettingsButton = noConnectionSettingsButton;
    this.noConnectionTitle = noConnectionTitle;
    this.noInternetConnectionContainer = noInternetConnectionContainer;
  }

  /**
   * Returns the listener last passed to setOnBackPressedListener, or null.
   */
  @Nullable
  public android.view.View.OnClickListener getOnBackPressedListener() {
    return mOnBackPressedListener;
  }

  /**
   * Implementations store the listener and request a rebind that attaches it to noConnectionBack.
   */
  public abstract void setOnBackPressedListener(@Nullable android.view.View.OnClickListener onBackPressedListener);

  @Nullable
  public android.view.View.OnClickListener getOnGoToNetworkSettingsListener() {
    return mOnGoToNetworkSettingsListener;
  }

  /**
   * Implementations store the listener and request a rebind that attaches it to
   * noConnectionSettingsButton.
   */
  public abstract void setOnGoToNetworkSettingsListener(@Nullable android.view.View.OnClickListener onGoToNetworkSettingsListener);

  @NonNull
  public static LayoutNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates through inflateInternal with this layout's id. With attachToRoot false, root is used
   * only for layout parameters.
   */
  @NonNull
  @Deprecated
  public static LayoutNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutNoInternetConnectionBinding>inflateInternal(inflater, R.layout.layout_no_internet_connection, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the caller must add the overlay to its hierarchy.
   */
  @NonNull
  @Deprecated
  public static LayoutNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutNoInternetConnectionBinding>inflateInternal(inflater, R.layout.layout_no_internet_connection, null, false, component);
  }

  public static LayoutNoInternetConnectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts ViewDataBinding's binding for this layout to this type.
   */
  @Deprecated
  public static LayoutNoInternetConnectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutNoInternetConnectionBinding)bind(component, view, R.layout.layout_no_internet_connection);
  }
}
