/*
 * Base binding for the login e-mail field: it exposes the TextInputEditText and a bindable
 * LoginViewModel. Instances come from inflate and bind, which pass R.layout.layout_mail_login to
 * ViewDataBinding. The subclass's setViewModel is where the model is stored and the field is
 * linked to it.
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
 * The e-mail field of the login screen.
 */
public abstract class LayoutMailLoginBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor.
   */
  @NonNull
  public final com.google.android.material.textfield.TextInputEditText loginUserInput;

  /**
   * Protected so the subclass setter can assign it; reads go through getViewModel.
   */
  @Bindable
  protected com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel mViewModel;

  /**
   * The observed-field count comes from the subclass; the only view is the e-mail input.
   */
  protected LayoutMailLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.textfield.TextInputEditText loginUserInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginUserInput = loginUserInput;
  }

  /**
   * Null until setViewModel receives a model.
   */
  @Nullable
  public com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations store the model and request a rebind so the field shows the model's e-mail
   * value.
   */
  public abstract void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel viewModel);

  @NonNull
  public static LayoutMailLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with the layout's resource id. With attachToRoot false, root only supplies layout
   * parameters.
   */
  @NonNull
  @Deprecated
  public static LayoutMailLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMailLoginBinding>inflateInternal(inflater, R.layout.layout_mail_login, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMailLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutMailLoginBinding>inflateInternal(inflater, R.layout.layout_mail_login, null, false, component);
  }

  public static LayoutMailLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts ViewDataBinding's binding for this layout to LayoutMailLoginBinding.
   */
  @Deprecated
  public static LayoutMailLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutMailLoginBinding)bind(component, view, R.layout.layout_mail_login);
  }
}
