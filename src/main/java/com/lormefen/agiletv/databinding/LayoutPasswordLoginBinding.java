/*
 * Data binding for layout_password_login. It holds the root ConstraintLayout, the password
 * TextInputEditText inside its TextInputLayout, and a bindable LoginViewModel. Every inflate and
 * bind factory ends in ViewDataBinding with that layout id. The view-model setter is abstract, so
 * the concrete binding that the factories return decides how the model reaches the views.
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

/**
 * The password field of the login screen.
 */
public abstract class LayoutPasswordLoginBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clPasswordLoginUser;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText loginPasswordInput;

  @NonNull
  public final com.google.android.material.textfield.TextInputLayout textInputLayout;

  /**
   * Stays null until setViewModel is called on the concrete binding, and getViewModel just returns
   * it.
   */
  @Bindable
  protected com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel mViewModel;

  protected LayoutPasswordLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clPasswordLoginUser,
      com.google.android.material.textfield.TextInputEditText loginPasswordInput,
      com.google.android.material.textfield.TextInputLayout textInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clPasswordLoginUser = clPasswordLoginUser;
    this.loginPasswordInput = loginPasswordInput;
    this.textInputLayout = textInputLayout;
  }

  @Nullable
  public com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel viewModel);

  @NonNull
  public static LayoutPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the app-wide default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the caller adds the view
    // itself.
    return ViewDataBinding.<LayoutPasswordLoginBinding>inflateInternal(inflater, R.layout.layout_password_login, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root view's layout_ attributes have nothing to build layout params from.
    return ViewDataBinding.<LayoutPasswordLoginBinding>inflateInternal(inflater, R.layout.layout_password_login, null, false, component);
  }

  public static LayoutPasswordLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPasswordLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated layout_password_login, because the result is cast
    // to this type.
    return (LayoutPasswordLoginBinding)bind(component, view, R.layout.layout_password_login);
  }
}
