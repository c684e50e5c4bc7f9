/*
 * Abstract binding base for a login screen. It holds final references to the screen's views, three
 * nested bindings typed by their layout binding classes, and a bindable LoginViewModel. The
 * constructor forwards the framework arguments to ViewDataBinding and stores each reference.
 * setViewModel is left to subclasses, and getViewModel returns whatever is in mViewModel, which is
 * null until a subclass assigns it.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel;

public abstract class ActivityLoginBinding extends ViewDataBinding {

  /**
   * These three fields are bindings of included layouts rather than plain views, so their own
   * inner fields must be used to reach views.
   */
  public final LayoutMailLoginBinding clMailLoginUser;

  public final LayoutPasswordLoginBinding clPasswordLoginUser;

  public final LayoutLoadingBallsBinding loadingView;

  public final com.google.android.material.button.MaterialButton loginAccessSubmit;

  public final android.widget.ImageView loginAppLogoImage;

  public final com.google.android.material.button.MaterialButton loginFirstAccessInput;

  public final TextView loginRecoverPasswordInput;

  public final com.lormefen.agiletv.presentation.components.CustomCheckbox loginRememberMeInput;

  public final com.google.android.material.button.MaterialButton loginRememberMeText;

  public final TextView loginTitleText;

  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  public final android.widget.ScrollView scrollViewContainer;

  public final WebView webview;

  @Bindable
  protected LoginViewModel mViewModel;

  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutMailLoginBinding clMailLoginUser, LayoutPasswordLoginBinding clPasswordLoginUser,
      LayoutLoadingBallsBinding loadingView,
      com.google.android.material.button.MaterialButton loginAccessSubmit,
      android.widget.ImageView loginAppLogoImage,
      com.google.android.material.button.MaterialButton loginFirstAccessInput,
      TextView loginRecoverPasswordInput,
      com.lormefen.agiletv.presentation.components.CustomCheckbox loginRememberMeInput,
      com.google.android.material.button.MaterialButton loginRememberMeText,
      TextView loginTitleText, androidx.constraintlayout.widget.ConstraintLayout rootView,
      android.widget.ScrollView scrollViewContainer, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMailLoginUser = clMailLoginUser;
    this.clPasswordLoginUser = clPasswordLoginUser;
    this.loadingView = loadingView;
    this.loginAccessSubmit = loginAccessSubmit;
    this.loginAppLogoImage = loginAppLogoImage;
    this.loginFirstAccessInput = loginFirstAccessInput;
    this.loginRecoverPasswordInput = loginRecoverPasswordInput;
    this.loginRememberMeInput = loginRememberMeInput;
    this.loginRememberMeText = loginRememberMeText;
    this.loginTitleText = loginTitleText;
    this.rootView = rootView;
    this.scrollViewContainer = scrollViewContainer;
    this.webview = webview;
  }

  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * getViewModel reads only mViewModel, so an implementation that does not assign it leaves
   * getViewModel returning null.
   */
  public abstract void setViewModel(LoginViewModel viewModel);
}
