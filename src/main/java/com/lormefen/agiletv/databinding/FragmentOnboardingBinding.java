/*
 * Declares the abstract binding for the onboarding screen. It holds final references to an
 * animation view, title and description texts, and skip and submit buttons, plus two bindable
 * variables, a view model and a listener, whose abstract setters a subclass implements.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.common.OnBoardingListener;
import com.lormefen.agiletv.presentation.ui.onboarding.viewmodel.OnboardingViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentOnboardingBinding extends ViewDataBinding {

	public final LottieAnimationView tipsAnimationImage;
	public final TextView tipsDescriptionText;
	public final MaterialButton tipsSkipInput;
	public final MaterialButton tipsSubmit;
	public final TextView tipsTitleText;
	@Bindable
	protected OnboardingViewModel mViewModel;
	@Bindable
	protected OnBoardingListener mOnboardingListener;

	/**
	 * _localFieldCount is passed on unchanged to ViewDataBinding, which sizes its observed local
	 * fields from it.
	 */
	protected FragmentOnboardingBinding(Object _bindingComponent, View _root,
			int _localFieldCount, LottieAnimationView tipsAnimationImage,
			TextView tipsDescriptionText, MaterialButton tipsSkipInput,
			MaterialButton tipsSubmit, TextView tipsTitleText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.tipsAnimationImage = tipsAnimationImage;
		this.tipsDescriptionText = tipsDescriptionText;
		this.tipsSkipInput = tipsSkipInput;
		this.tipsSubmit = tipsSubmit;
		this.tipsTitleText = tipsTitleText;
	}

	/**
	 * The getters return the stored fields directly, so they stay null until a setter assigns
	 * them.
	 */
	public OnboardingViewModel getViewModel() {
	    return mViewModel;
	}

	public abstract void setViewModel(OnboardingViewModel viewModel);

	public OnBoardingListener getOnboardingListener() {
	    return mOnboardingListener;
	}

	public abstract void setOnboardingListener(OnBoardingListener onboardingListener);

}
