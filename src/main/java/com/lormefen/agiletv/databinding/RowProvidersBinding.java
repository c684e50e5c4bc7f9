/*
 * Declares the views of the providers row layout and three bindable variables: a channel logo URL,
 * a show-more click listener and a NavigationRow. Getters read the protected fields directly,
 * while the setters are abstract so the implementing class can store the value, mark its dirty
 * bits and request a rebind. Both inflate overloads load R.layout.row_providers through
 * ViewDataBinding.inflateInternal, the shorter one supplying DataBindingUtil's default component.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.navigation.NavigationRow;
import com.lormefen.agiletv.presentation.common.OnRowShowMoreClickListener;
import com.lormefen.agiletv.presentation.components.CustomFlingRecyclerView;

public abstract class RowProvidersBinding extends ViewDataBinding {
  @NonNull
  public final CustomFlingRecyclerView itemList;

  @NonNull
  public final Barrier layoutRowBarrier;

  @NonNull
  public final Layer layoutRowTitle;

  @NonNull
  public final ConstraintLayout rowContainer;

  @NonNull
  public final ImageView rowLogoImage;

  @NonNull
  public final Barrier rowLogoImageBarrier;

  @NonNull
  public final TextView rowTitle;

  @NonNull
  public final Guideline rowTitleLeftGuideline;

  @NonNull
  public final ImageButton rowTitleShowMore;

  @Bindable
  protected String mChannelLogoUrl;

  @Bindable
  protected OnRowShowMoreClickListener mOnRowShowMoreClickListener;

  @Bindable
  protected NavigationRow mRow;

  /**
   * The variable fields are not set here and stay null until their setters run.
   */
  protected RowProvidersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFlingRecyclerView itemList, Barrier layoutRowBarrier, Layer layoutRowTitle,
      ConstraintLayout rowContainer, ImageView rowLogoImage, Barrier rowLogoImageBarrier,
      TextView rowTitle, Guideline rowTitleLeftGuideline, ImageButton rowTitleShowMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemList = itemList;
    this.layoutRowBarrier = layoutRowBarrier;
    this.layoutRowTitle = layoutRowTitle;
    this.rowContainer = rowContainer;
    this.rowLogoImage = rowLogoImage;
    this.rowLogoImageBarrier = rowLogoImageBarrier;
    this.rowTitle = rowTitle;
    this.rowTitleLeftGuideline = rowTitleLeftGuideline;
    this.rowTitleShowMore = rowTitleShowMore;
  }

  /**
   * Returns exactly what the last setChannelLogoUrl call stored, with no fallback value.
   */
  @NonNull
  public String getChannelLogoUrl() {
    return mChannelLogoUrl;
  }

  /**
   * Implementations have to write mChannelLogoUrl, because the getter above reads only that field.
   */
  public abstract void setChannelLogoUrl(String channelLogoUrl);

  public OnRowShowMoreClickListener getOnRowShowMoreClickListener() {
    return mOnRowShowMoreClickListener;
  }

  public abstract void setOnRowShowMoreClickListener(OnRowShowMoreClickListener onRowShowMoreClickListener);

  public NavigationRow getRow() {
    return mRow;
  }

  public abstract void setRow(NavigationRow row);

  /**
   * The returned binding's variables all start unset, so callers assign them before the first bind
   * is expected to show data.
   */
  public static RowProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<RowProvidersBinding>inflateInternal(inflater, R.layout.row_providers, parent, attachToParent, component);
  }
}
