/*
 * Declares the view fields and the view-model slot of the languages layout, along with the static
 * ways to build it. Every inflate and bind overload ends in the library's inflateInternal or bind
 * with R.layout.fragment_settings_language. The concrete subclass passes the views in constructor
 * order and implements setViewModel.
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
 * Default languages screen: the audio and subtitle track lists under a toolbar.
 */
public abstract class FragmentSettingsLanguageBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView audioList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView subtitleList;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @Bindable
  protected com.lormefen.agiletv.presentation.ui.settings.viewmodel.LanguagesViewModel mViewModel;

  /**
   * The local field count tells the library how many observable values the subclass watches. The
   * views arrive already found and are only stored here.
   */
  protected FragmentSettingsLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView audioList,
      androidx.recyclerview.widget.RecyclerView subtitleList,
      androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioList = audioList;
    this.subtitleList = subtitleList;
    this.toolbar = toolbar;
  }

  @Nullable
  public com.lormefen.agiletv.presentation.ui.settings.viewmodel.LanguagesViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind. The views change on the
   * next binding pass.
   */
  public abstract void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.settings.viewmodel.LanguagesViewModel viewModel);

  @NonNull
  public static FragmentSettingsLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingsLanguageBinding>inflateInternal(inflater, R.layout.fragment_settings_language, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated unattached, as the overload below shows with null and
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingsLanguageBinding>inflateInternal(inflater, R.layout.fragment_settings_language, null, false, component);
  }

  public static FragmentSettingsLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_settings_language for the result to be this type.
    return (FragmentSettingsLanguageBinding)bind(component, view, R.layout.fragment_settings_language);
  }
}
