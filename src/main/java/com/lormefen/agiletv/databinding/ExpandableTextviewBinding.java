/*
 * Holds the button and the fading text view of the expandable_textview layout. Static factories
 * either inflate that layout or bind an existing view of it through ViewDataBinding, using
 * DataBindingUtil's default component unless the deprecated overloads receive one.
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
 * Text that fades out when cut, with a button to expand it.
 */
public abstract class ExpandableTextviewBinding extends ViewDataBinding {
  /**
   * The binding itself sets neither text nor a listener on this button.
   */
  @NonNull
  public final android.widget.TextView expandableTextviewButton;

  /**
   * The mapped view must be a FadingTextView, or the subclass's cast throws ClassCastException.
   */
  @NonNull
  public final com.lormefen.agiletv.presentation.components.FadingTextView expandableTextviewText;

  /**
   * Both views arrive already located and cast by the subclass.
   */
  protected ExpandableTextviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView expandableTextviewButton,
      com.lormefen.agiletv.presentation.components.FadingTextView expandableTextviewText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandableTextviewButton = expandableTextviewButton;
    this.expandableTextviewText = expandableTextviewText;
  }

  @NonNull
  public static ExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot works as in LayoutInflater: true adds the new hierarchy to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ExpandableTextviewBinding>inflateInternal(inflater, R.layout.expandable_textview, root, attachToRoot, component);
  }

  @NonNull
  public static ExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Parentless inflate: the root is returned detached.
    return ViewDataBinding.<ExpandableTextviewBinding>inflateInternal(inflater, R.layout.expandable_textview, null, false, component);
  }

  public static ExpandableTextviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExpandableTextviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from expandable_textview, since the result is cast to this binding type.
    return (ExpandableTextviewBinding)bind(component, view, R.layout.expandable_textview);
  }
}
