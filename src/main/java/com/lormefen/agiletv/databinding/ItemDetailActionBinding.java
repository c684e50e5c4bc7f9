/*
 * Defines the typed binding for layout item_detail_action. It exposes a container and two text
 * views, one for the icon and one for the title, as final fields. It holds two bindable values, a
 * DetailActionItem and a click listener, with getters. The setters are abstract, so a concrete
 * subclass must apply the values to the views. The three-argument inflate uses DataBindingUtil's
 * default component, and the four-argument form inflates the layout with the component given.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.presentation.common.OnDetailActionItemClickListener;
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem;

public abstract class ItemDetailActionBinding extends ViewDataBinding {
  /**
   * The three view references are final and set once in the constructor, so they stay fixed for
   * the life of the binding.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout detailActionButtonContainer;

  @NonNull
  public final android.widget.TextView detailActionButtonIcon;

  @NonNull
  public final android.widget.TextView detailActionButtonTitle;

  /**
   * Read through getItem; the abstract setter accepts null.
   */
  @Bindable
  protected DetailActionItem mItem;

  /**
   * Read through getOnActionItemClick; the abstract setter also accepts null.
   */
  @Bindable
  protected OnDetailActionItemClickListener mOnActionItemClick;

  /**
   * Stores the three views the subclass takes from the inflated layout.
   */
  protected ItemDetailActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout detailActionButtonContainer,
      TextView detailActionButtonIcon, TextView detailActionButtonTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailActionButtonContainer = detailActionButtonContainer;
    this.detailActionButtonIcon = detailActionButtonIcon;
    this.detailActionButtonTitle = detailActionButtonTitle;
  }

  public DetailActionItem getItem() {
    return mItem;
  }

  public abstract void setItem(@Nullable DetailActionItem item);

  public OnDetailActionItemClickListener getOnActionItemClick() {
    return mOnActionItemClick;
  }

  public abstract void setOnActionItemClick(
      @Nullable OnDetailActionItemClickListener onActionItemClick);

  public static ItemDetailActionBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the component registered through DataBindingUtil, so callers do not have to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set the component.
   *
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  public static ItemDetailActionBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Inflates R.layout.item_detail_action into root, attaching it only when attachToRoot is true,
    // and returns the binding cast to this type.
    return ViewDataBinding.<ItemDetailActionBinding>inflateInternal(inflater, R.layout.item_detail_action, root, attachToRoot, component);
  }
}
