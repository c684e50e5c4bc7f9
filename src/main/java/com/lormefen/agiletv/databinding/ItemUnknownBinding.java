/*
 * Declares the six bindable values of the item_unknown layout: grid mode, click listener,
 * placeholder size, scale factor, label visibility and the UnknownBO item. Each value has a
 * getter, and each setter is left abstract for a subclass that tracks changes with dirty bits. The
 * static inflate methods build the layout through ViewDataBinding.inflateInternal and cast the
 * result; the three-argument form supplies the default binding component. The subclass constructor
 * passes in the unknownImage card view.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.UnknownBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;

public abstract class ItemUnknownBinding extends ViewDataBinding {
  /**
   * The fields are protected so the subclass setters can write them directly before they request a
   * rebind.
   */
  @Bindable
  protected Boolean mIsGridView;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  @Bindable
  protected PlaceHolderSize mPlaceHolderSize;

  @Bindable
  protected Float mScaleFactor;

  @Bindable
  protected Boolean mShowLabels;

  @Bindable
  protected UnknownBO mUnknown;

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
   * Delegates to the four-argument form with DataBindingUtil.getDefaultComponent() for callers
   * that have no custom binding component.
   */
  public static ItemUnknownBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUnknownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ItemUnknownBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_unknown, root, attachToRoot, component);
  }

  public UnknownBO getUnknown() {
    return mUnknown;
  }

  public abstract void setUnknown(UnknownBO Unknown);

  public Boolean getIsGridView() {
    return mIsGridView;
  }

  public abstract void setIsGridView(Boolean IsGridView);

  /**
   * Holds the cover card; ItemUnknownBindingImpl resizes it by the scale factor and sets its
   * aspect ratio from grid mode.
   */
  @NonNull
  public final CardView unknownImage;

  protected ItemUnknownBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull CardView unknownImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.unknownImage = unknownImage;
  }
}
