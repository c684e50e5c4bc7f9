/*
 * Holds the views and bound values of the item_live_schedule layout: a channel logo, a
 * CustomCheckbox and the root ConstraintLayout, along with a LiveBO and a click listener. inflate
 * builds it from that layout through the base class. Getters return the stored fields, and the
 * setters are abstract, left to a subclass that also refreshes the views.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.LiveBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.components.CustomCheckbox;

public abstract class ItemLiveScheduleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView liveChannelLogo;

  @NonNull
  public final CustomCheckbox liveCheckBox;

  @NonNull
  public final ConstraintLayout liveSchedule;

  @Bindable
  protected LiveBO mLive;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  /**
   * Passes the binding component, root and observed-field count to the base class and keeps the
   * three child views.
   */
  protected ItemLiveScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView liveChannelLogo, CustomCheckbox liveCheckBox, ConstraintLayout liveSchedule) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveChannelLogo = liveChannelLogo;
    this.liveCheckBox = liveCheckBox;
    this.liveSchedule = liveSchedule;
  }

  @NonNull
  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  /**
   * Supplies the default binding component; parent may be null, and attachToParent has its usual
   * LayoutInflater meaning.
   */
  public static ItemLiveScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLiveScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The base class inflates R.layout.item_live_schedule and returns its binding typed as this
    // class.
    return ViewDataBinding.<ItemLiveScheduleBinding>inflateInternal(inflater, R.layout.item_live_schedule, parent, attachToParent, component);
  }

  public LiveBO getLive() {
    return mLive;
  }

  /**
   * Accepts null; the subclass stores the live item and decides which views are refreshed from it.
   */
  public abstract void setLive(@Nullable LiveBO live);
}
