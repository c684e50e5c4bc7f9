/*
 * Declares the view fields and the listener variable for the dialog_rate_detail layout, plus the
 * static factories that produce its binding. inflate builds a new view tree from the layout, while
 * bind wraps a view that already exists. Both go through ViewDataBinding and return this abstract
 * type, and a subclass supplies the listener setter.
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
 * Rate dialog of the detail screen: like, dislike and cancel buttons on a MotionLayout root.
 */
public abstract class DialogRateDetailBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.motion.widget.MotionLayout clRateDetail;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline horizontalGuide;

  @NonNull
  public final android.widget.ImageButton rateCancelButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton rateDislikeButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton rateLikeButton;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline verticalGuide;

  /**
   * It is marked bindable so that setting it can notify property observers.
   * DialogRateDetailBindingImpl stores it and reads it again on each click.
   */
  @Bindable
  protected com.lormefen.agiletv.presentation.common.RateDetailListener mOnRateSelectedListener;

  /**
   * Each view argument is stored as given in its public final field, and _localFieldCount, the
   * number of observed fields, goes to the base class.
   */
  protected DialogRateDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.motion.widget.MotionLayout clRateDetail,
      androidx.constraintlayout.widget.Guideline horizontalGuide,
      android.widget.ImageButton rateCancelButton,
      com.google.android.material.button.MaterialButton rateDislikeButton,
      com.google.android.material.button.MaterialButton rateLikeButton,
      androidx.constraintlayout.widget.Guideline verticalGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRateDetail = clRateDetail;
    this.horizontalGuide = horizontalGuide;
    this.rateCancelButton = rateCancelButton;
    this.rateDislikeButton = rateDislikeButton;
    this.rateLikeButton = rateLikeButton;
    this.verticalGuide = verticalGuide;
  }

  @Nullable
  public com.lormefen.agiletv.presentation.common.RateDetailListener getOnRateSelectedListener() {
    return mOnRateSelectedListener;
  }

  public abstract void setOnRateSelectedListener(@Nullable com.lormefen.agiletv.presentation.common.RateDetailListener onRateSelectedListener);

  @NonNull
  public static DialogRateDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component. When attachToRoot is false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRateDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // This form takes an explicit component, and the non-deprecated overloads forward here with
    // the default one.
    return ViewDataBinding.<DialogRateDetailBinding>inflateInternal(inflater, R.layout.dialog_rate_detail, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRateDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // There is no parent, so the view comes back detached and without parent layout parameters.
    return ViewDataBinding.<DialogRateDetailBinding>inflateInternal(inflater, R.layout.dialog_rate_detail, null, false, component);
  }

  public static DialogRateDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRateDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this view and layout id is this type.
    return (DialogRateDetailBinding)bind(component, view, R.layout.dialog_rate_detail);
  }
}
