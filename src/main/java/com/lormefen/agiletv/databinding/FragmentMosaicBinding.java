/*
 * Declares the typed handles and bindable variables for the mosaic screen layout. Six final view
 * or included-binding references are captured once in the constructor, and three nullable
 * variables are read by the layout's expressions. The getters return the stored fields directly.
 * Each setter is abstract, so the concrete subclass records the new value, marks it dirty and
 * schedules a rebind.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.components.CustomFlingRecyclerView;
import com.lormefen.agiletv.presentation.ui.navigation.viewmodel.MosaicViewModel;

public abstract class FragmentMosaicBinding extends ViewDataBinding {
  @NonNull
  public final ImageView frmTopGradient;

  /**
   * A binding for an included layout rather than a plain view, so its own children are reached
   * through it.
   */
  @NonNull
  public final EmptyContentsBinding listActivityFragmentEmptyDatasource;

  @NonNull
  public final CoordinatorLayout mainMosaicContainer;

  @NonNull
  public final CustomFlingRecyclerView mosaicRecyclerView;

  @NonNull
  public final Toolbar mosaicToolbar;

  @NonNull
  public final RemainingSpaceWidgetBinding recordingsRemainingSpace;

  /**
   * Boxed and nullable, so code that needs a primitive must unbox with a null default; the
   * subclass treats null as false.
   */
  @Bindable
  protected Boolean mShowRecordingsSpace;

  @Bindable
  protected Boolean mIsToolbarVisible;

  @Bindable
  protected MosaicViewModel mViewModel;

  /**
   * _localFieldCount sizes the set of observable sources a subclass may register, and the view
   * arguments are stored unchanged in the final fields.
   */
  protected FragmentMosaicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView frmTopGradient, EmptyContentsBinding listActivityFragmentEmptyDatasource,
      CoordinatorLayout mainMosaicContainer, CustomFlingRecyclerView mosaicRecyclerView,
      Toolbar mosaicToolbar, RemainingSpaceWidgetBinding recordingsRemainingSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frmTopGradient = frmTopGradient;
    this.listActivityFragmentEmptyDatasource = listActivityFragmentEmptyDatasource;
    this.mainMosaicContainer = mainMosaicContainer;
    this.mosaicRecyclerView = mosaicRecyclerView;
    this.mosaicToolbar = mosaicToolbar;
    this.recordingsRemainingSpace = recordingsRemainingSpace;
  }

  public Boolean getShowRecordingsSpace() {
    return mShowRecordingsSpace;
  }

  /**
   * Only a subclass decides when the new value reaches the views; the getter above sees it as soon
   * as the field is assigned.
   */
  public abstract void setShowRecordingsSpace(@Nullable Boolean showRecordingsSpace);

  public Boolean getIsToolbarVisible() {
    return mIsToolbarVisible;
  }

  public abstract void setIsToolbarVisible(@Nullable Boolean isToolbarVisible);

  public MosaicViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable MosaicViewModel viewModel);
}
