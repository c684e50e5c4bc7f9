/*
 * Typed holder for the player time-bar layout, holding the position text, the duration text and
 * the DefaultTimeBar progress view. Static inflate helpers build the binding from the
 * player_time_bar layout resource.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

public abstract class PlayerTimeBarBinding extends ViewDataBinding {
  public final TextView playerDuration;

  public final TextView playerPosition;

  public final DefaultTimeBar playerProgress;

  protected PlayerTimeBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView playerDuration, TextView playerPosition, DefaultTimeBar playerProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerDuration = playerDuration;
    this.playerPosition = playerPosition;
    this.playerProgress = playerProgress;
  }

  @NonNull
  public static PlayerTimeBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerTimeBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates player_time_bar and returns its binding cast to this type.
    // attachToRoot decides whether the inflated views are added to root.
    return ViewDataBinding.<PlayerTimeBarBinding>inflateInternal(inflater, R.layout.player_time_bar, root, attachToRoot, component);
  }
}
