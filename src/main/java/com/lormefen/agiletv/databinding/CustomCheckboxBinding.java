/*
 * Holds the two views of the custom_checkbox layout, a MaterialCheckBox and a tick view, as public
 * final fields. The static inflate methods hand R.layout.custom_checkbox to
 * ViewDataBinding.inflateInternal, and the concrete subclass supplies the located views through
 * the protected constructor.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class CustomCheckboxBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final View checkboxTick;

  protected CustomCheckboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCheckBox checkbox, View checkboxTick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.checkboxTick = checkboxTick;
  }

  @NonNull
  public static CustomCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument overload, passing DataBindingUtil's default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root or only returned.
    return ViewDataBinding.<CustomCheckboxBinding>inflateInternal(inflater, R.layout.custom_checkbox, root, attachToRoot, component);
  }
}
