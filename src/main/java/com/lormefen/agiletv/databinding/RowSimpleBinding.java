/*
 * Declares the binding for the row_simple layout. It exposes the item list, the title row, a
 * nested remaining-space widget binding, the container, the title and the show-more button as
 * final fields. It also holds three bindable values: a safe-mode flag, a show-more listener and a
 * NavigationRow. Subclasses implement the setters and decide which changes trigger a rebind. The
 * inflate methods build an instance from R.layout.row_simple through ViewDataBinding.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.navigation.NavigationRow;
import com.lormefen.agiletv.presentation.common.OnRowShowMoreClickListener;
import com.lormefen.agiletv.presentation.components.CustomFlingRecyclerView;

public abstract class RowSimpleBinding extends ViewDataBinding {
  @NonNull
  public final CustomFlingRecyclerView itemList;

  @NonNull
  public final ConstraintLayout layoutRowTitle;

  /**
   * Unlike the other fields, this holds the binding of an included widget rather than a plain
   * view, so callers reach its views through it.
   */
  @NonNull
  public final RemainingSpaceWidgetBinding recordingsRemainingSpace;

  @NonNull
  public final ConstraintLayout rowContainer;

  @NonNull
  public final TextView rowTitle;

  @NonNull
  public final ImageButton rowTitleShowMore;

  /**
   * A boxed Boolean, so it can hold null.
   */
  @Bindable
  protected Boolean mSafeMode;

  @Bindable
  protected OnRowShowMoreClickListener mOnRowShowMoreClickListener;

  @Bindable
  protected NavigationRow mRow;

  protected RowSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFlingRecyclerView itemList, ConstraintLayout layoutRowTitle,
      RemainingSpaceWidgetBinding recordingsRemainingSpace, ConstraintLayout rowContainer,
      TextView rowTitle, ImageButton rowTitleShowMore) {
    // The local field count is passed through unchanged. The implementation passes 1 for the
    // nested widget binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemList = itemList;
    this.layoutRowTitle = layoutRowTitle;
    this.recordingsRemainingSpace = recordingsRemainingSpace;
    this.rowContainer = rowContainer;
    this.rowTitle = rowTitle;
    this.rowTitleShowMore = rowTitleShowMore;
  }

  @NonNull
  public Boolean getSafeMode() {
    return mSafeMode;
  }

  public abstract void setSafeMode(Boolean safeMode);

  public OnRowShowMoreClickListener getOnRowShowMoreClickListener() {
    return mOnRowShowMoreClickListener;
  }

  public abstract void setOnRowShowMoreClickListener(OnRowShowMoreClickListener onRowShowMoreClickListener);

  public NavigationRow getRow() {
    return mRow;
  }

  public abstract void setRow(NavigationRow row);

  public static RowSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the four-argument form with the process-wide default binding component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated row is added to root or only uses root for its
    // layout parameters.
    return ViewDataBinding.<RowSimpleBinding>inflateInternal(inflater, R.layout.row_simple, root, attachToRoot, component);
  }
}
