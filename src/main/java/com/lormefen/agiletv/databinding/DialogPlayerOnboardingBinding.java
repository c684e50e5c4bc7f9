/*
 * Declares the view references and the bindable view model for the player onboarding dialog
 * layout: an animation view, a description container and text, and one MaterialButton. The
 * constructor stores each view in a final field, and setViewModel is left to the concrete
 * subclass.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerOnBoardingDialogViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public abstract class DialogPlayerOnboardingBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final MaterialButton onboardingButton;

  @NonNull
  public final TextView textDescriptionOnboardingPlayer;

  /**
   * Null until a subclass setter assigns it; getViewModel returns the field as is.
   */
  @Bindable
  protected PlayerOnBoardingDialogViewModel mViewModel;

  protected DialogPlayerOnboardingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView animationView, LinearLayout descriptionLayout,
      MaterialButton onboardingButton, TextView textDescriptionOnboardingPlayer) {
    // _localFieldCount goes to the base class to size the observation slots a subclass may
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.descriptionLayout = descriptionLayout;
    this.onboardingButton = onboardingButton;
    this.textDescriptionOnboardingPlayer = textDescriptionOnboardingPlayer;
  }

  public PlayerOnBoardingDialogViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(
      @Nullable PlayerOnBoardingDialogViewModel viewModel);
}
