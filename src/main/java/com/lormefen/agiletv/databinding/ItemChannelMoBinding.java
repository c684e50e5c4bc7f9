/*
 * Defines the typed binding for layout item_channel_mo. It holds three bindable values with plain
 * getters and leaves the setters abstract. ItemChannelMoBindingImpl implements those setters: each
 * stores its value, marks it dirty and schedules a rebind. The static inflate methods build an
 * instance from the layout.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.presentation.common.ChannelListener;
import com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment;
import com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem;

public abstract class ItemChannelMoBinding extends ViewDataBinding {
  /**
   * ItemChannelMoBindingImpl compares this value with FAVORITE when the row is clicked, to choose
   * between the favorite and lock callbacks.
   */
  @Bindable
  protected ProfileChannelViewFragment.Action mActionType;

  @Bindable
  protected ChannelListener mListener;

  @Bindable
  protected ChannelItem mChannel;

  /**
   * ItemChannelMoBindingImpl passes 0 for _localFieldCount, because none of its values are
   * observed fields.
   */
  protected ItemChannelMoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public ProfileChannelViewFragment.Action getActionType() {
    return mActionType;
  }

  /**
   * The implementation also sets a dirty bit and requests a rebind, so calling this has effects
   * beyond storing the value.
   */
  public abstract void setActionType(ProfileChannelViewFragment.Action actionType);

  public ChannelListener getListener() {
    return mListener;
  }

  public abstract void setListener(ChannelListener listener);

  public ChannelItem getChannel() {
    return mChannel;
  }

  public abstract void setChannel(ChannelItem channel);

  /**
   * Uses the component registered through DataBindingUtil, so callers do not have to pass one.
   */
  public static ItemChannelMoBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set the component.
   *
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  public static ItemChannelMoBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Inflates R.layout.item_channel_mo into root, attaching it only when attachToRoot is true,
    // and returns the binding cast to this type.
    return ViewDataBinding.<ItemChannelMoBinding>inflateInternal(inflater, R.layout.item_channel_mo, root, attachToRoot, component);
  }
}
