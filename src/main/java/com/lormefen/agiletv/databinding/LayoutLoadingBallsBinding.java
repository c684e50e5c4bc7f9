/*
 * Base binding for the loading-indicator layout, with no view fields and no variables. Its inflate
 * and bind factories all pass R.layout.layout_loading_balls to ViewDataBinding, and the caller
 * works with the returned binding's root view.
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

/**
 * Loading indicator included by the screens that load.
 */
public abstract class LayoutLoadingBallsBinding extends ViewDataBinding {
  /**
   * Forwards the component, root and observed-field count; there are no views to store.
   */
  protected LayoutLoadingBallsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default component. attachToRoot true adds the indicator to root; false uses root only
   * for layout parameters.
   */
  @NonNull
  public static LayoutLoadingBallsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLoadingBallsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadingBallsBinding>inflateInternal(inflater, R.layout.layout_loading_balls, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLoadingBallsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the caller must add getRoot() to a container.
   */
  @NonNull
  @Deprecated
  public static LayoutLoadingBallsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadingBallsBinding>inflateInternal(inflater, R.layout.layout_loading_balls, null, false, component);
  }

  public static LayoutLoadingBallsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts what ViewDataBinding.bind returns for this layout to LayoutLoadingBallsBinding.
   */
  @Deprecated
  public static LayoutLoadingBallsBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLoadingBallsBinding)bind(component, view, R.layout.layout_loading_balls);
  }
}
