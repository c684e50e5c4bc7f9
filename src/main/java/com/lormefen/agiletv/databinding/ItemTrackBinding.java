/*
 * Declares the bindable track and listener for the item_track layout and inflates that layout into
 * a concrete binding whose setters a subclass implements. The three-argument inflate fills in the
 * default binding component and delegates to the four-argument form, which casts the result of
 * ViewDataBinding.inflateInternal.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.player.Track;
import com.lormefen.agiletv.presentation.common.PlayerTrackListener;

public abstract class ItemTrackBinding extends ViewDataBinding {
  /**
   * The fields are protected so the subclass setters can write them directly before they request a
   * rebind.
   */
  @Bindable
  protected PlayerTrackListener mListener;

  @Bindable
  protected Track mTrack;

  @NonNull
  public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ItemTrackBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_track, root, attachToRoot, component);
  }

  public Track getTrack() {
    return mTrack;
  }

  public abstract void setTrack(Track Track);

  public PlayerTrackListener getListener() {
    return mListener;
  }

  public abstract void setListener(PlayerTrackListener Listener);

  /**
   * The local field count tells the parent how many observable fields the subclass watches;
   * ItemTrackBindingImpl passes 0.
   */
  protected ItemTrackBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
