/*
 * Declares what a bottom-sheet item binding exposes: the four views of the layout, the bindable
 * item field and static inflate helpers. The implementation's setItem stores mItem and schedules a
 * rebind, and getItem returns the field as it is.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem;

public abstract class ItemBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bottomSheetItemIcon;

  @NonNull
  public final Barrier bottomSheetItemIconBarrier;

  @NonNull
  public final TextView bottomSheetItemSubtitle;

  @NonNull
  public final TextView bottomSheetItemTitle;

  /**
   * Marked bindable so that changes to the item can be notified by property id.
   */
  @Bindable
  protected BottomSheetActionItem mItem;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and the views are stored exactly as the
   * subclass passes them.
   */
  protected ItemBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bottomSheetItemIcon, Barrier bottomSheetItemIconBarrier,
      TextView bottomSheetItemSubtitle, TextView bottomSheetItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetItemIcon = bottomSheetItemIcon;
    this.bottomSheetItemIconBarrier = bottomSheetItemIconBarrier;
    this.bottomSheetItemSubtitle = bottomSheetItemSubtitle;
    this.bottomSheetItemTitle = bottomSheetItemTitle;
  }

  public BottomSheetActionItem getItem() {
    return mItem;
  }

  public abstract void setItem(@Nullable BottomSheetActionItem item);

  /**
   * Delegates with the default binding component held by DataBindingUtil, which may be null.
   */
  @NonNull
  public static ItemBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_bottom_sheet and returns its binding. When attachToRoot is true, the
    // inflated view is added to root.
    return ViewDataBinding.<ItemBottomSheetBinding>inflateInternal(inflater, R.layout.item_bottom_sheet, root, attachToRoot, component);
  }
}
