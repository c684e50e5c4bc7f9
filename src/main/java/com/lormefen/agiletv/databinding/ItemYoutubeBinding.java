/*
 * Declares the bindable values of the item_youtube layout: grid mode, click listener, placeholder
 * size, scale factor, label visibility, title visibility params and the YoutubeBO video. Each
 * value has a getter, and each setter is abstract, so a concrete subclass decides how a change
 * reaches the views. The static inflate methods build R.layout.item_youtube through
 * ViewDataBinding.inflateInternal and cast the result to this type. The three-argument form fills
 * in the default binding component. The subclass constructor passes in the card and title views,
 * which are then exposed as final fields.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.YoutubeBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;

public abstract class ItemYoutubeBinding extends ViewDataBinding {
  /**
   * These fields are protected so that subclass setters can store new values directly before
   * scheduling a rebind.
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
  protected ItemTitleVisibilityParams mVisibilityParams;

  @Bindable
  protected YoutubeBO mYoutubeVideo;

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
  public static ItemYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemYoutubeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ItemYoutubeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_youtube, root, attachToRoot, component);
  }

  public YoutubeBO getYoutubeVideo() {
    return mYoutubeVideo;
  }

  public abstract void setYoutubeVideo(YoutubeBO YoutubeVideo);

  public Boolean getIsGridView() {
    return mIsGridView;
  }

  public abstract void setIsGridView(Boolean IsGridView);

  public ItemTitleVisibilityParams getVisibilityParams() {
    return mVisibilityParams;
  }

  /**
   * Visibility params are the one input here beyond those in ItemUnknownBinding; the YouTube
   * layout exposes a title view for them to act on.
   */
  public abstract void setVisibilityParams(ItemTitleVisibilityParams VisibilityParams);

  /**
   * youtubeImage and youtubeText are final and set once in the constructor, so they refer to the
   * same views for the binding's whole life.
   */
  @NonNull
  public final CardView youtubeImage;

  @NonNull
  public final TextView youtubeText;

  /**
   * The subclass passes the card and title views in, and the parent receives only the root and the
   * number of observed fields.
   */
  protected ItemYoutubeBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull CardView youtubeImage, @NonNull TextView youtubeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.youtubeImage = youtubeImage;
    this.youtubeText = youtubeText;
  }
}
