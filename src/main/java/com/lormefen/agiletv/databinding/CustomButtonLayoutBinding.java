/*
 * Holds the views of the custom_button_layout resource as public final fields: an icon frame, an
 * icon image, an icon text, a providers linear layout and a text view. Callers get an instance
 * only through the static inflate methods, which hand the layout id to
 * ViewDataBinding.inflateInternal. The concrete subclass then passes the located views into the
 * protected constructor.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public abstract class CustomButtonLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final ImageView iconDrawableView;

  @NonNull
  public final TextView iconView;

  @NonNull
  public final LinearLayout providersView;

  @NonNull
  public final TextView textView;

  /**
   * The views are assigned once here, so a binding keeps pointing at the views of the one layout
   * it was inflated with.
   */
  protected CustomButtonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout iconContainer, ImageView iconDrawableView, TextView iconView,
      LinearLayout providersView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconContainer = iconContainer;
    this.iconDrawableView = iconDrawableView;
    this.iconView = iconView;
    this.providersView = providersView;
    this.textView = textView;
  }

  @NonNull
  public static CustomButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, passing DataBindingUtil's default component as the
    // binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root may be null or may serve only for layout parameters; the
    // returned binding is tied to the inflated view.
    return ViewDataBinding.<CustomButtonLayoutBinding>inflateInternal(inflater, R.layout.custom_button_layout, root, attachToRoot, component);
  }
}
