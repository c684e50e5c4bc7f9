/*
 * Gives typed access to the four views of the detail list layout: container, title, "more" icon
 * and RecyclerView. It also offers inflate and bind factories, all of which go through
 * ViewDataBinding with R.layout.layout_detail_list. It declares no bindable variables, so callers
 * fill the title and the list directly through the public fields.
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
 * A titled list of the detail screen with a "more" icon.
 */
public abstract class LayoutDetailListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clDetailList;

  @NonNull
  public final android.widget.ImageView imgDetailListMore;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvDetailList;

  @NonNull
  public final android.widget.TextView txtDetailListTitle;

  /**
   * The four views arrive in the same order as the public fields they are assigned to; nothing is
   * computed here beyond passing the component, root and observed-field count up to
   * ViewDataBinding.
   */
  protected LayoutDetailListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clDetailList,
      android.widget.ImageView imgDetailListMore,
      androidx.recyclerview.widget.RecyclerView rvDetailList,
      android.widget.TextView txtDetailListTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clDetailList = clDetailList;
    this.imgDetailListMore = imgDetailListMore;
    this.rvDetailList = rvDetailList;
    this.txtDetailListTitle = txtDetailListTitle;
  }

  /**
   * Default-component overload. attachToRoot decides whether the inflated list is added to root,
   * or root only provides layout parameters.
   */
  @NonNull
  public static LayoutDetailListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDetailListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDetailListBinding>inflateInternal(inflater, R.layout.layout_detail_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, leaving the caller to place the root view in its hierarchy.
   */
  @NonNull
  public static LayoutDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDetailListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutDetailListBinding>inflateInternal(inflater, R.layout.layout_detail_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from R.layout.layout_detail_list, casting ViewDataBinding's
   * result to this type through the two-argument overload.
   */
  public static LayoutDetailListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDetailListBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutDetailListBinding)bind(component, view, R.layout.layout_detail_list);
  }
}
