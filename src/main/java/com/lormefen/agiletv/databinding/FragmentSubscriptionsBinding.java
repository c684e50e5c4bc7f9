/*
 * Declares the list and toolbar of the subscriptions layout, together with the
 * SubscriptionsFragmentViewModel they are bound to. Each inflate and bind overload resolves to the
 * library call with R.layout.fragment_subscriptions. The overloads without a component use
 * DataBindingUtil's default one.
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
 * Subscriptions screen: the subscription list under a toolbar.
 */
public abstract class FragmentSubscriptionsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView subcriptionsList;

  @NonNull
  public final androidx.appcompat.widget.Toolbar subscriptionsToolbar;

  @Bindable
  protected com.lormefen.agiletv.presentation.ui.settings.viewmodel.SubscriptionsFragmentViewModel mViewModel;

  /**
   * Stores the views the subclass found. The local field count sets how many observed values the
   * library tracks for this binding.
   */
  protected FragmentSubscriptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView subcriptionsList,
      androidx.appcompat.widget.Toolbar subscriptionsToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subcriptionsList = subcriptionsList;
    this.subscriptionsToolbar = subscriptionsToolbar;
  }

  @Nullable
  public com.lormefen.agiletv.presentation.ui.settings.viewmodel.SubscriptionsFragmentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implemented by the subclass, which marks the model dirty and asks for a rebind rather than
   * updating views directly.
   */
  public abstract void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.settings.viewmodel.SubscriptionsFragmentViewModel viewModel);

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSubscriptionsBinding>inflateInternal(inflater, R.layout.fragment_subscriptions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload below, which inflates with no parent and does not
    // attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and a false attach flag mean the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<FragmentSubscriptionsBinding>inflateInternal(inflater, R.layout.fragment_subscriptions, null, false, component);
  }

  public static FragmentSubscriptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSubscriptionsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view. It must come from fragment_subscriptions for the cast to
    // hold.
    return (FragmentSubscriptionsBinding)bind(component, view, R.layout.fragment_subscriptions);
  }
}
