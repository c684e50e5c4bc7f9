/*
 * Holds references to the main screen's container, bottom navigation, three fragment containers
 * and web view, together with a bindable MainViewModel slot. Subclasses supply the views through
 * the constructor and implement setViewModel.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.lormefen.agiletv.presentation.ui.main.viewmodel.MainViewModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActivityMainBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final BottomNavigationView navMenuHome;

  @NonNull
  public final FragmentContainerView navigationContent;

  @NonNull
  public final FragmentContainerView pipFragmentContainerView;

  @NonNull
  public final FragmentContainerView videoPlayer;

  @NonNull
  public final WebView webviewMain;

  /**
   * Written by the subclass's setViewModel and read back through getViewModel.
   */
  @Bindable
  protected MainViewModel mViewModel;

  /**
   * The local field count passed to the superclass tells it how many observable slots this binding
   * tracks.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout mainContainer, BottomNavigationView navMenuHome,
      FragmentContainerView navigationContent, FragmentContainerView pipFragmentContainerView,
      FragmentContainerView videoPlayer, WebView webviewMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainContainer = mainContainer;
    this.navMenuHome = navMenuHome;
    this.navigationContent = navigationContent;
    this.pipFragmentContainerView = pipFragmentContainerView;
    this.videoPlayer = videoPlayer;
    this.webviewMain = webviewMain;
  }

  public MainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations decide whether a new view model schedules a rebind.
   */
  public abstract void setViewModel(@Nullable MainViewModel viewModel);
}
