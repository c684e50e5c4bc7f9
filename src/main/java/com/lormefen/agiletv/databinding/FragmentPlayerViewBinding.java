/*
 * Typed access point for the player screen's data-binding layout: it keeps final references to the
 * PlayerView and the root ConstraintLayout, and holds the bindable PlayerViewModel, whose setter
 * each concrete subclass supplies.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.components.PlayerView;
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel;

public abstract class FragmentPlayerViewBinding extends ViewDataBinding {
  public final PlayerView playerContentPlayerInput;

  public final ConstraintLayout rootContainer;

  @Bindable
  protected PlayerViewModel mPlayerViewModel;

  protected FragmentPlayerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerView playerContentPlayerInput, ConstraintLayout rootContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerContentPlayerInput = playerContentPlayerInput;
    this.rootContainer = rootContainer;
  }

  public PlayerViewModel getPlayerViewModel() {
    return mPlayerViewModel;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind; the getter above only
   * returns the stored field.
   */
  public abstract void setPlayerViewModel(PlayerViewModel playerViewModel);
}
