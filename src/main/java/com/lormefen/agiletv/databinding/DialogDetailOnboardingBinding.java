/*
 * Declares the views of a detail onboarding dialog (a Lottie animation, a skip button and a title)
 * plus a bindable OnUnderstoodListener whose setter a subclass supplies.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.common.OnUnderstoodListener;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public abstract class DialogDetailOnboardingBinding extends ViewDataBinding {
  public final LottieAnimationView animationView;

  public final MaterialButton contentDetailTipsSkipInput;

  public final TextView contentDetailTipsTitleText;

  @Bindable
  protected OnUnderstoodListener mOnUnderstoodListener;

  /**
   * The subclass passes the views in already located, in this parameter order.
   */
  protected DialogDetailOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, MaterialButton contentDetailTipsSkipInput,
      TextView contentDetailTipsTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.contentDetailTipsSkipInput = contentDetailTipsSkipInput;
    this.contentDetailTipsTitleText = contentDetailTipsTitleText;
  }

  public OnUnderstoodListener getOnUnderstoodListener() {
    return mOnUnderstoodListener;
  }

  public abstract void setOnUnderstoodListener(OnUnderstoodListener onUnderstoodListener);
}
