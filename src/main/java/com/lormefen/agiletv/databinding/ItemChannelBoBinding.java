/*
 * Declares the channel row binding: a card view field plus the bindable channel, click listener
 * and label flag that a concrete subclass binds to views. The inflate methods build the binding
 * from R.layout.item_channel_bo, and the three-argument form uses DataBindingUtil's default
 * component.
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
import com.lormefen.agiletv.domain.model.ChannelBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;

public abstract class ItemChannelBoBinding extends ViewDataBinding {

  @NonNull
  public final CardView liveImage;

  @Bindable
  protected ChannelBO mChannel;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  @Bindable
  protected Boolean mShowLabels;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the implementing class passes 0, so no
   * fields are observed.
   */
  protected ItemChannelBoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView liveImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveImage = liveImage;
  }

  public ChannelBO getChannel() {
    return mChannel;
  }

  /**
   * Declared abstract so the implementation can set its own dirty bit and request a rebind when
   * the channel changes.
   */
  public abstract void setChannel(@Nullable ChannelBO channel);

  @NonNull
  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public Boolean getShowLabels() {
    return mShowLabels;
  }

  public abstract void setShowLabels(Boolean showLabels);

  public static ItemChannelBoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChannelBoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout and returns it typed as this binding; when
    // attachToParent is true, the root is added to parent.
    return ViewDataBinding.<ItemChannelBoBinding>inflateInternal(inflater, R.layout.item_channel_bo, parent, attachToParent, bindingComponent);
  }
}
