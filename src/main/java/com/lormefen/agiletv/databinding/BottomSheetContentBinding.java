/*
 * Holds the bottom sheet's view references (layout, scroll container, list, title, subtitle, peek
 * image and guideline) and a bindable DialogConfig. The static bind methods attach a binding to a
 * view already inflated from bottom_sheet_content. The subclass implements setDialogConfig and
 * turns the config into text and visibility.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig;

public abstract class BottomSheetContentBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout bottomSheetLayout;

  @NonNull
  public final NestedScrollView bottomSheetNestedScrollView;

  @NonNull
  public final RecyclerView bottomSheetRecyclerView;

  @NonNull
  public final TextView bottomSheetSubtitle;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final ImageView peekView;

  @NonNull
  public final Guideline topGuideline;

  /**
   * Read by the subclass's binding pass to fill in the title and subtitle and to show the peek
   * image.
   */
  @Bindable
  protected DialogConfig mDialogConfig;

  protected BottomSheetContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomSheetLayout, NestedScrollView bottomSheetNestedScrollView,
      RecyclerView bottomSheetRecyclerView, TextView bottomSheetSubtitle, TextView bottomSheetTitle,
      ImageView peekView, Guideline topGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetLayout = bottomSheetLayout;
    this.bottomSheetNestedScrollView = bottomSheetNestedScrollView;
    this.bottomSheetRecyclerView = bottomSheetRecyclerView;
    this.bottomSheetSubtitle = bottomSheetSubtitle;
    this.bottomSheetTitle = bottomSheetTitle;
    this.peekView = peekView;
    this.topGuideline = topGuideline;
  }

  public DialogConfig getDialogConfig() {
    return mDialogConfig;
  }

  public abstract void setDialogConfig(@Nullable DialogConfig dialogConfig);

  /**
   * Uses the process-wide default binding component.
   */
  public static BottomSheetContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding lookup which binding class to build for this view, and the
    // result is cast to this type.
    return (BottomSheetContentBinding)bind(component, view, R.layout.bottom_sheet_content);
  }
}
