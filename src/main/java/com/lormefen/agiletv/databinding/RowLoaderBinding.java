/*
 * Binding base for the loader row layout, exposing no view fields or variables. Both inflate
 * overloads load R.layout.row_loader through ViewDataBinding.inflateInternal, the shorter one
 * supplying DataBindingUtil's default component.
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

public abstract class RowLoaderBinding extends ViewDataBinding {
  @NonNull
  public static RowLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<RowLoaderBinding>inflateInternal(inflater, R.layout.row_loader, parent, attachToParent, component);
  }

  /**
   * Subclasses pass only the root view and their count of observed fields.
   */
  protected RowLoaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
