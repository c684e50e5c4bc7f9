/*
 * Declares the binding for a skip-ad overlay. It exposes an image, a text view, a guideline and
 * the inner ConstraintLayout as final fields, and holds a bindable AdsListener. Subclasses
 * implement setListener and wire the inner layout's clicks to the listener.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.common.AdsListener;

public abstract class SkipAdLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView skipAdButtonText;

  @NonNull
  public final Guideline skipAdGuideline;

  @NonNull
  public final ConstraintLayout skipAdLayout;

  /**
   * Subclasses read this field when a click arrives, so its current value at that moment is the
   * one used.
   */
  @Bindable
  protected AdsListener mListener;

  protected SkipAdLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView2, TextView skipAdButtonText, Guideline skipAdGuideline,
      ConstraintLayout skipAdLayout) {
    // The four views are taken as already-mapped instances and stored unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView2 = imageView2;
    this.skipAdButtonText = skipAdButtonText;
    this.skipAdGuideline = skipAdGuideline;
    this.skipAdLayout = skipAdLayout;
  }

  public AdsListener getListener() {
    return mListener;
  }

  public abstract void setListener(@Nullable AdsListener listener);
}
