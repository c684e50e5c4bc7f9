/*
 * Exposes the four views of the empty_contents layout and two bindable strings, a title and a
 * description, that feed its text views. The getters return the stored strings, while the setters
 * are abstract so the implementing class can mark its dirty bits and schedule a rebind. Static
 * factories inflate empty_contents or bind an existing view of it, taking DataBindingUtil's
 * default component unless the deprecated overloads receive one.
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
 * Empty state included by the lists: an image, a title and a description.
 */
public abstract class EmptyContentsBinding extends ViewDataBinding {
  /**
   * Root of the layout, passed in as the first mapped view.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clEmptyContents;

  @NonNull
  public final android.widget.TextView emptyDescriptionText;

  @NonNull
  public final android.widget.ImageView emptyImage;

  @NonNull
  public final android.widget.TextView emptyTitleText;

  /**
   * May be null; the value is passed as-is to the description text view on the next binding pass.
   */
  @Bindable
  protected java.lang.String mEmptyDescription;

  @Bindable
  protected java.lang.String mEmptyTitle;

  /**
   * Views arrive already located and cast; the parameter order follows the field order, not the
   * mapping slot order.
   */
  protected EmptyContentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clEmptyContents,
      android.widget.TextView emptyDescriptionText,
      android.widget.ImageView emptyImage,
      android.widget.TextView emptyTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clEmptyContents = clEmptyContents;
    this.emptyDescriptionText = emptyDescriptionText;
    this.emptyImage = emptyImage;
    this.emptyTitleText = emptyTitleText;
  }

  @Nullable
  public java.lang.String getEmptyDescription() {
    return mEmptyDescription;
  }

  /**
   * Implementations must store the value and schedule a rebind; the getter reflects only the last
   * value set.
   */
  public abstract void setEmptyDescription(@Nullable java.lang.String emptyDescription);

  @Nullable
  public java.lang.String getEmptyTitle() {
    return mEmptyTitle;
  }

  public abstract void setEmptyTitle(@Nullable java.lang.String emptyTitle);

  @NonNull
  public static EmptyContentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component; attachToRoot behaves as in LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmptyContentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EmptyContentsBinding>inflateInternal(inflater, R.layout.empty_contents, root, attachToRoot, component);
  }

  @NonNull
  public static EmptyContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmptyContentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Parentless inflate: the root is returned detached.
    return ViewDataBinding.<EmptyContentsBinding>inflateInternal(inflater, R.layout.empty_contents, null, false, component);
  }

  public static EmptyContentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmptyContentsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from empty_contents, since the result is cast to this binding type.
    return (EmptyContentsBinding)bind(component, view, R.layout.empty_contents);
  }
}
