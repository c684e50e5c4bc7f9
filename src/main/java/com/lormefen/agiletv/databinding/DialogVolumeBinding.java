/*
 * Holds the seek bar of the dialog_volume layout and offers static factories that either inflate
 * that layout or wrap a view already inflated from it. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.dialog_volume, and the
 * short overloads only add DataBindingUtil.getDefaultComponent().
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

/**
 * Cast volume dialog: a single seek bar.
 */
public abstract class DialogVolumeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.SeekBar volumeSeekBar;

  /**
   * Receives the seek bar already located and cast by the subclass's view mapping; the field never
   * changes afterward.
   */
  protected DialogVolumeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.SeekBar volumeSeekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.volumeSeekBar = volumeSeekBar;
  }

  @NonNull
  public static DialogVolumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot works as in LayoutInflater: true adds the new hierarchy to root, false uses
    // root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVolumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogVolumeBinding>inflateInternal(inflater, R.layout.dialog_volume, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVolumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and gets no parent layout
    // parameters.
    return ViewDataBinding.<DialogVolumeBinding>inflateInternal(inflater, R.layout.dialog_volume, null, false, component);
  }

  public static DialogVolumeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogVolumeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from dialog_volume, since the result is cast to this binding type.
    return (DialogVolumeBinding)bind(component, view, R.layout.dialog_volume);
  }
}
