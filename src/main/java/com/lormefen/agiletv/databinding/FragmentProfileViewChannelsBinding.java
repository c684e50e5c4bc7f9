/*
 * Typed access point for the profile channels screen's data-binding layout, holding final
 * references to the channel RecyclerView, the root ConstraintLayout and the toolbar, plus the
 * bindable ProfileChannelViewModel. The constructor passes the root and local field count to
 * ViewDataBinding before storing the views.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChannelViewModel;

public abstract class FragmentProfileViewChannelsBinding extends ViewDataBinding {
  public final RecyclerView channelList;

  public final ConstraintLayout clMainHome;

  public final Toolbar toolbar;

  @Bindable
  protected ProfileChannelViewModel mViewModel;

  protected FragmentProfileViewChannelsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView channelList, ConstraintLayout clMainHome,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelList = channelList;
    this.clMainHome = clMainHome;
    this.toolbar = toolbar;
  }

  public ProfileChannelViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations store the model and schedule a rebind.
   */
  public abstract void setViewModel(ProfileChannelViewModel viewModel);
}
