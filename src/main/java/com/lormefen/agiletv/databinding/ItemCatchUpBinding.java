/*
 * Declares what a catch-up item binding exposes: six layout views as final fields, nine bindable
 * inputs in protected fields, getters that return those fields, and abstract setters left to the
 * implementation. Static helpers inflate R.layout.item_catch_up and return the binding for it. A
 * subclass has to supply every setter before a binding can be created. Until a setter has run, its
 * getter returns null.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.CatchUpBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;

public abstract class ItemCatchUpBinding extends ViewDataBinding {
  @NonNull
  public final CardView catchupImage;

  @NonNull
  public final TextView catchupText;

  @NonNull
  public final FrameLayout contentState;

  @NonNull
  public final Barrier contentStateBarrier;

  @NonNull
  public final TextView overlayCatchup;

  @NonNull
  public final ConstraintLayout rootElement;

  @Bindable
  protected CatchUpBO mCatchup;

  @Bindable
  protected String mContentDescription;

  @Bindable
  protected Boolean mIsCatchupLoadedRow;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  @Bindable
  protected OnRowItemLongClickListener mOnItemLongClickListener;

  @Bindable
  protected PlaceHolderSize mPlaceHolderSize;

  @Bindable
  protected Float mScaleFactor;

  @Bindable
  protected Boolean mShowLabels;

  @Bindable
  protected ItemTitleVisibilityParams mVisibilityParams;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and each view is stored exactly as the
   * subclass passes it.
   */
  protected ItemCatchUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView catchupImage, TextView catchupText, FrameLayout contentState,
      Barrier contentStateBarrier, TextView overlayCatchup, ConstraintLayout rootElement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.catchupImage = catchupImage;
    this.catchupText = catchupText;
    this.contentState = contentState;
    this.contentStateBarrier = contentStateBarrier;
    this.overlayCatchup = overlayCatchup;
    this.rootElement = rootElement;
  }

  /**
   * The getters return the protected fields directly, with no copy and no default value.
   */
  public CatchUpBO getCatchup() {
    return mCatchup;
  }

  /**
   * Declared abstract so that each implementation decides how a new catch-up value marks the views
   * for rebinding.
   */
  public abstract void setCatchup(@Nullable CatchUpBO catchup);

  public String getContentDescription() {
    return mContentDescription;
  }

  public abstract void setContentDescription(@Nullable String contentDescription);

  public Boolean getIsCatchupLoadedRow() {
    return mIsCatchupLoadedRow;
  }

  public abstract void setIsCatchupLoadedRow(@Nullable Boolean isCatchupLoadedRow);

  public OnRowItemLongClickListener getOnItemLongClickListener() {
    return mOnItemLongClickListener;
  }

  public abstract void setOnItemLongClickListener(
      @Nullable OnRowItemLongClickListener onItemLongClickListener);

  public ItemTitleVisibilityParams getVisibilityParams() {
    return mVisibilityParams;
  }

  public abstract void setVisibilityParams(@Nullable ItemTitleVisibilityParams visibilityParams);

  @NonNull
  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public PlaceHolderSize getPlaceHolderSize() {
    return mPlaceHolderSize;
  }

  public abstract void setPlaceHolderSize(PlaceHolderSize placeHolderSize);

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  public abstract void setScaleFactor(Float scaleFactor);

  public Boolean getShowLabels() {
    return mShowLabels;
  }

  public abstract void setShowLabels(Boolean showLabels);

  /**
   * Delegates with the default binding component held by DataBindingUtil, which may be null.
   */
  public static ItemCatchUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCatchUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_catch_up and returns the binding created for that layout. When
    // attachToRoot is true, the inflated view is added to root.
    return ViewDataBinding.<ItemCatchUpBinding>inflateInternal(inflater, R.layout.item_catch_up, root, attachToRoot, component);
  }
}
