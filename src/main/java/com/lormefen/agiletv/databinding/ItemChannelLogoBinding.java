/*
 * Declares the channel logo binding: it exposes the channel name text view and a bindable
 * ChannelsWrapper, and inflates R.layout.item_channel_logo. The implementing class binds the logo
 * and the name.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.ChannelsWrapper;

public abstract class ItemChannelLogoBinding extends ViewDataBinding {

  @NonNull
  public final TextView channelName;

  @Bindable
  protected ChannelsWrapper mChannel;

  /**
   * channelName is the text view the implementing class passes from slot 1 of its bindings array.
   */
  protected ItemChannelLogoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView channelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelName = channelName;
  }

  public ChannelsWrapper getChannel() {
    return mChannel;
  }

  /**
   * Declared abstract so the implementing class can set its dirty bit and request a rebind.
   */
  public abstract void setChannel(@Nullable ChannelsWrapper channel);

  @NonNull
  public static ItemChannelLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards to the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChannelLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemChannelLogoBinding>inflateInternal(inflater, R.layout.item_channel_logo, parent, attachToParent, bindingComponent);
  }
}
