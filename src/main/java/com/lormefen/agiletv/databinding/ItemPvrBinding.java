/*
 * Declares the views and bindable values of the pvr item layout. The constructor takes nine views
 * already resolved by a subclass and keeps them in final public fields, and twelve protected
 * fields hold the bindable values. The getters return those values, while the abstract setters
 * leave storage, change notification and rebinding to the subclass. The static inflate methods
 * build an instance from R.layout.item_pvr.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.PvrBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class ItemPvrBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and never reassigned, so callers can keep
   * these references for the binding's lifetime.
   */
  @NonNull
  public final ImageView liveLogo;

  @NonNull
  public final ConstraintLayout llBottomText;

  @NonNull
  public final TextView pvrDate;

  @NonNull
  public final CardView pvrImage;

  @NonNull
  public final ImageView pvrRec;

  @NonNull
  public final LinearProgressIndicator pvrSeekbar;

  @NonNull
  public final TextView pvrText;

  @NonNull
  public final ConstraintLayout rootElement;

  @NonNull
  public final CardView totalItems;

  /**
   * Every bindable field starts null and is written only by subclass setters, so each getter
   * returns null until its setter has run.
   */
  @Bindable
  protected Boolean mShowLabels;

  @Bindable
  protected Boolean mShowIconLabels;

  @Bindable
  protected Float mScaleFactor;

  @Bindable
  protected PlaceHolderSize mPlaceHolderSize;

  @Bindable
  protected PvrBO mPvr;

  /**
   * The text and date visibility params share a type but have separate fields, getters and
   * setters, so the two values can be set independently.
   */
  @Bindable
  protected ItemTitleVisibilityParams mTextVisibilityParams;

  @Bindable
  protected ItemTitleVisibilityParams mDateVisibilityParams;

  /**
   * Only stored and returned here; this class applies it to no view.
   */
  @Bindable
  protected String mContentDescription;

  @Bindable
  protected Boolean mIsInsideChildList;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  @Bindable
  protected OnRowItemLongClickListener mOnItemLongClickListener;

  @Bindable
  protected Boolean mShowExpanded;

  /**
   * Views arrive in the declared field order. pvrImage and totalItems are both CardView, and
   * liveLogo and pvrRec are both ImageView, so swapping either pair still compiles but binds the
   * wrong view.
   */
  protected ItemPvrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView liveLogo, ConstraintLayout llBottomText, TextView pvrDate, CardView pvrImage,
      ImageView pvrRec, LinearProgressIndicator pvrSeekbar, TextView pvrText,
      ConstraintLayout rootElement, CardView totalItems) {
    // _localFieldCount tells the base class how many observable fields the subclass will watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.liveLogo = liveLogo;
    this.llBottomText = llBottomText;
    this.pvrDate = pvrDate;
    this.pvrImage = pvrImage;
    this.pvrRec = pvrRec;
    this.pvrSeekbar = pvrSeekbar;
    this.pvrText = pvrText;
    this.rootElement = rootElement;
    this.totalItems = totalItems;
  }

  @NonNull
  public Boolean getShowLabels() {
    return mShowLabels;
  }

  public abstract void setShowLabels(Boolean showLabels);

  public Boolean getShowIconLabels() {
    return mShowIconLabels;
  }

  public abstract void setShowIconLabels(Boolean showIconLabels);

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  public abstract void setScaleFactor(Float scaleFactor);

  public PlaceHolderSize getPlaceHolderSize() {
    return mPlaceHolderSize;
  }

  public abstract void setPlaceHolderSize(PlaceHolderSize placeHolderSize);

  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public static ItemPvrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil and passes through to the four-argument
    // form below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPvrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_pvr and returns its binding cast to this type; attachToRoot
    // decides whether the new view is added to root.
    return ViewDataBinding.<ItemPvrBinding>inflateInternal(inflater, R.layout.item_pvr, root, attachToRoot, component);
  }

  public PvrBO getPvr() {
    return mPvr;
  }

  public abstract void setPvr(@Nullable PvrBO pvr);

  public ItemTitleVisibilityParams getTextVisibilityParams() {
    return mTextVisibilityParams;
  }

  public abstract void setTextVisibilityParams(
      @Nullable ItemTitleVisibilityParams textVisibilityParams);

  public ItemTitleVisibilityParams getDateVisibilityParams() {
    return mDateVisibilityParams;
  }

  public abstract void setDateVisibilityParams(
      @Nullable ItemTitleVisibilityParams dateVisibilityParams);

  public String getContentDescription() {
    return mContentDescription;
  }

  public abstract void setContentDescription(@Nullable String contentDescription);

  public Boolean getIsInsideChildList() {
    return mIsInsideChildList;
  }

  public abstract void setIsInsideChildList(@Nullable Boolean isInsideChildList);

  public OnRowItemLongClickListener getOnItemLongClickListener() {
    return mOnItemLongClickListener;
  }

  public abstract void setOnItemLongClickListener(
      @Nullable OnRowItemLongClickListener onItemLongClickListener);

  public Boolean getShowExpanded() {
    return mShowExpanded;
  }

  public abstract void setShowExpanded(@Nullable Boolean showExpanded);
}
