/*
 * Holds the views of the item_now_next layout and five bound variables: SchedulesWrapper content,
 * its ChannelsWrapper parent and three display Booleans. inflate passes R.layout.item_now_next to
 * ViewDataBinding.inflateInternal, which returns a concrete subclass implementing the abstract
 * setters. The getters return whatever those setters last stored, and null before the first call.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.ChannelsWrapper;
import com.lormefen.agiletv.domain.model.SchedulesWrapper;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class ItemNowNextBinding extends ViewDataBinding {
  public final FlexboxLayout flScheduleIcons;

  public final LinearLayout infoLayout;

  public final ImageView itemNnIconRecording;

  public final TextView itemNnTitle;

  public final LinearProgressIndicator liveSeekbar;

  public final Guideline verticalGuide;

  /**
   * The Booleans are boxed, so each variable can be null as well as true or false.
   */
  @Bindable
  protected SchedulesWrapper mContent;

  @Bindable
  protected Boolean mDisplayBorder;

  @Bindable
  protected Boolean mIsChannelUnavailable;

  @Bindable
  protected ChannelsWrapper mParentChannel;

  @Bindable
  protected Boolean mShowTime;

  /**
   * Receives views already located in the inflated root; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected ItemNowNextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexboxLayout flScheduleIcons, LinearLayout infoLayout, ImageView itemNnIconRecording,
      TextView itemNnTitle, LinearProgressIndicator liveSeekbar, Guideline verticalGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flScheduleIcons = flScheduleIcons;
    this.infoLayout = infoLayout;
    this.itemNnIconRecording = itemNnIconRecording;
    this.itemNnTitle = itemNnTitle;
    this.liveSeekbar = liveSeekbar;
    this.verticalGuide = verticalGuide;
  }

  public SchedulesWrapper getContent() {
    return mContent;
  }

  public abstract void setContent(SchedulesWrapper content);

  public Boolean getDisplayBorder() {
    return mDisplayBorder;
  }

  public abstract void setDisplayBorder(Boolean displayBorder);

  public Boolean getIsChannelUnavailable() {
    return mIsChannelUnavailable;
  }

  public abstract void setIsChannelUnavailable(Boolean isChannelUnavailable);

  public ChannelsWrapper getParentChannel() {
    return mParentChannel;
  }

  public abstract void setParentChannel(ChannelsWrapper parentChannel);

  public Boolean getShowTime() {
    return mShowTime;
  }

  public abstract void setShowTime(Boolean showTime);

  /**
   * Delegates using DataBindingUtil's default binding component.
   */
  public static ItemNowNextBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNowNextBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Attaches the inflated view to root only when attachToRoot is true, and returns its binding
    // typed as ItemNowNextBinding.
    return ViewDataBinding.<ItemNowNextBinding>inflateInternal(inflater, R.layout.item_now_next, root, attachToRoot, component);
  }
}
