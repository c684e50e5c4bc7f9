/*
 * Base binding for an episode card. It exposes the image card, the recording icon, the progress
 * indicator and the series text. It declares seven bindable variables: content description,
 * episode, show-date flag, hide-titles flag, scale factor, placeholder size and click listener,
 * and the subclass implements their setters. The two inflate methods inflate item_episode through
 * ViewDataBinding.inflateInternal, and the shorter one supplies DataBindingUtil's default
 * component. The getters return the fields as stored and apply no default.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.EpisodeBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class ItemEpisodeBinding extends ViewDataBinding {
  @NonNull
  public final CardView episodeImage;

  @NonNull
  public final ImageView episodeRec;

  @NonNull
  public final LinearProgressIndicator liveSeekbar;

  @NonNull
  public final TextView seriesText;

  @Bindable
  protected String mContentDescription;

  @Bindable
  protected EpisodeBO mEpisode;

  /**
   * The flags are boxed Booleans, so an unset value reads back as null, not false.
   */
  @Bindable
  protected Boolean mShowDateInLabels;

  @Bindable
  protected Boolean mForceHideTitles;

  /**
   * A boxed Float that stays null until a value is set.
   */
  @Bindable
  protected Float mScaleFactor;

  @Bindable
  protected PlaceHolderSize mPlaceHolderSize;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  /**
   * The subclass supplies the views already cast. _localFieldCount is the number of observable
   * fields the binding tracks.
   */
  protected ItemEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView episodeImage, ImageView episodeRec, LinearProgressIndicator liveSeekbar,
      TextView seriesText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.episodeImage = episodeImage;
    this.episodeRec = episodeRec;
    this.liveSeekbar = liveSeekbar;
    this.seriesText = seriesText;
  }

  public String getContentDescription() {
    return mContentDescription;
  }

  public abstract void setContentDescription(@Nullable String contentDescription);

  public EpisodeBO getEpisode() {
    return mEpisode;
  }

  public abstract void setEpisode(@Nullable EpisodeBO episode);

  public Boolean getShowDateInLabels() {
    return mShowDateInLabels;
  }

  public abstract void setShowDateInLabels(@Nullable Boolean showDateInLabels);

  public Boolean getForceHideTitles() {
    return mForceHideTitles;
  }

  public abstract void setForceHideTitles(@Nullable Boolean forceHideTitles);

  @NonNull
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

  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component. When attachToRoot is true,
    // the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemEpisodeBinding>inflateInternal(inflater, R.layout.item_episode, root, attachToRoot, component);
  }
}
