/*
 * Holds the views and bound values of the item_live layout for one live entry in a row. inflate
 * builds an instance from that layout through the base class. The constructor fills the final view
 * fields once, and the protected @Bindable fields carry the values that drive those views. Getters
 * return the fields as they are stored, while each setter is abstract, so the subclass decides how
 * a new value is kept and when the views are refreshed.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lormefen.agiletv.domain.model.LiveBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class ItemLiveBinding extends ViewDataBinding {
  @NonNull
  public final CardView liveImage;

  @NonNull
  public final LinearLayout liveLabel;

  @NonNull
  public final ImageView liveLogo;

  @NonNull
  public final ImageView liveRec;

  @NonNull
  public final LinearProgressIndicator liveSeekbar;

  @NonNull
  public final TextView liveText;

  @NonNull
  public final ConstraintLayout rootElement;

  /**
   * Each bindable field starts null and stays null until its setter runs; the subclass reads these
   * fields when it rebinds the views.
   */
  @Bindable
  protected String mContentDescription;

  @Bindable
  protected Boolean mForceHideTitles;

  @Bindable
  protected LiveBO mLive;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  @Bindable
  protected OnRowItemLongClickListener mOnItemLongClickListener;

  @Bindable
  protected PlaceHolderSize mPlaceHolderSize;

  @Bindable
  protected Float mScaleFactor;

  @Bindable
  protected Boolean mShowIconLabels;

  @Bindable
  protected ItemTitleVisibilityParams mVisibilityParams;

  /**
   * Hands the binding component, root and observed-field count to the base class, then keeps each
   * child view reference; the view arguments must be the matching views inside root.
   */
  protected ItemLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView liveImage, LinearLayout liveLabel, ImageView liveLogo, ImageView liveRec,
      LinearProgressIndicator liveSeekbar, TextView liveText, ConstraintLayout rootElement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveImage = liveImage;
    this.liveLabel = liveLabel;
    this.liveLogo = liveLogo;
    this.liveRec = liveRec;
    this.liveSeekbar = liveSeekbar;
    this.liveText = liveText;
    this.rootElement = rootElement;
  }

  @NonNull
  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  /**
   * Abstract like every setter here, so storing the listener and any later refresh are left to the
   * subclass.
   */
  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public PlaceHolderSize getPlaceHolderSize() {
    return mPlaceHolderSize;
  }

  public abstract void setPlaceHolderSize(PlaceHolderSize placeHolderSize);

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  public abstract void setScaleFactor(Float scaleFactor);

  public Boolean getShowIconLabels() {
    return mShowIconLabels;
  }

  public abstract void setShowIconLabels(Boolean showIconLabels);

  /**
   * Supplies the default binding component, so callers need not pass one; parent may be null, and
   * attachToParent has its usual LayoutInflater meaning.
   */
  public static ItemLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // The base class inflates R.layout.item_live and returns the binding for that layout, typed as
    // this class.
    return ViewDataBinding.<ItemLiveBinding>inflateInternal(inflater, R.layout.item_live, parent, attachToParent, component);
  }

  public String getContentDescription() {
    return mContentDescription;
  }

  /**
   * Accepts null; the subclass stores the value and decides how it reaches the views.
   */
  public abstract void setContentDescription(@Nullable String contentDescription);

  public Boolean getForceHideTitles() {
    return mForceHideTitles;
  }

  public abstract void setForceHideTitles(@Nullable Boolean forceHideTitles);

  public LiveBO getLive() {
    return mLive;
  }

  /**
   * Accepts null; the subclass stores the live item and decides which views are refreshed from it.
   */
  public abstract void setLive(@Nullable LiveBO live);

  public OnRowItemLongClickListener getOnItemLongClickListener() {
    return mOnItemLongClickListener;
  }

  public abstract void setOnItemLongClickListener(
      @Nullable OnRowItemLongClickListener onItemLongClickListener);

  public ItemTitleVisibilityParams getVisibilityParams() {
    return mVisibilityParams;
  }

  /**
   * Accepts null; the subclass stores the params and decides how they affect the views.
   */
  public abstract void setVisibilityParams(@Nullable ItemTitleVisibilityParams visibilityParams);
}
