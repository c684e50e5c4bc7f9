/*
 * Holds the views and bound values of the item_live_season layout for a SeasonBO: a channel logo,
 * two title texts, a CustomCheckbox and the root ConstraintLayout, along with a content
 * description and a click listener. inflate creates it from that layout through the base class.
 * Getters return the stored fields unchanged, and each setter is abstract, so a subclass defines
 * how the values reach the views.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.SeasonBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.components.CustomCheckbox;

public abstract class ItemLiveSeasonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView liveChannelLogo;

  @NonNull
  public final TextView liveEpisodesTitle;

  @NonNull
  public final ConstraintLayout liveSeason;

  @NonNull
  public final CustomCheckbox liveSeasonCheckBox;

  @NonNull
  public final TextView liveTitle;

  /**
   * Each bindable field starts null and stays null until its setter runs.
   */
  @Bindable
  protected String mContentDescription;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  @Bindable
  protected SeasonBO mSeason;

  /**
   * Hands the binding component, root and observed-field count to the base class and stores the
   * five child views.
   */
  protected ItemLiveSeasonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView liveChannelLogo, TextView liveEpisodesTitle, ConstraintLayout liveSeason,
      CustomCheckbox liveSeasonCheckBox, TextView liveTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveChannelLogo = liveChannelLogo;
    this.liveEpisodesTitle = liveEpisodesTitle;
    this.liveSeason = liveSeason;
    this.liveSeasonCheckBox = liveSeasonCheckBox;
    this.liveTitle = liveTitle;
  }

  @NonNull
  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  /**
   * Uses the default binding component; parent may be null, and attachToParent has its usual
   * LayoutInflater meaning.
   */
  public static ItemLiveSeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLiveSeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The base class inflates R.layout.item_live_season and returns it typed as this class.
    return ViewDataBinding.<ItemLiveSeasonBinding>inflateInternal(inflater, R.layout.item_live_season, parent, attachToParent, component);
  }

  public String getContentDescription() {
    return mContentDescription;
  }

  /**
   * Accepts null; the subclass stores the description and decides where it is applied.
   */
  public abstract void setContentDescription(@Nullable String contentDescription);

  public SeasonBO getSeason() {
    return mSeason;
  }

  /**
   * Accepts null; the subclass stores the season and decides how its data reaches the views.
   */
  public abstract void setSeason(@Nullable SeasonBO season);
}
