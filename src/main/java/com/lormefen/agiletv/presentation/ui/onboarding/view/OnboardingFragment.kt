/*
 * Shows one onboarding page. newInstance packs the page values into the arguments Bundle,
 * getFragmentArgs unpacks them into fields, observeViewModel hands them to OnboardingViewModel,
 * and data binding draws them. getFragmentArgs must run before observeViewModel, or reading the
 * lateinit title and description throws. Both the complete and the skip button set
 * PreferencesMobile.onboardingDone and start the main activity.
 */
package com.lormefen.agiletv.presentation.ui.onboarding.view

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf

import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.databinding.FragmentOnboardingBinding
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.OnBoardingListener
import com.lormefen.agiletv.presentation.ui.onboarding.viewmodel.OnboardingViewModel

class OnboardingFragment
    : BaseFragment<FragmentOnboardingBinding, OnboardingViewModel>(R.layout.fragment_onboarding, OnboardingViewModel::class), OnBoardingListener {

    private var tag: String = String.EMPTY
    private var animation: OnboardingAnimation? = null
    private lateinit var title: String
    private lateinit var description: String
    private var buttonVisible: Boolean = false

    // Both buttons go through here, so finishing and skipping have the same effect.
    private fun onOnboardingDone() {
        PreferencesMobile.onboardingDone = true
        navigationActions.startMainActivity()
    }

    override fun getFragmentArgs(args: Bundle) {
        tag = args.getString(ARG_TAG, String.EMPTY)
        // API 33 brought the typed getSerializable. Older versions use the untyped call with a
        // safe cast, which gives null if the stored value is not an OnboardingAnimation. Missing
        // string arguments fall back to String.EMPTY.
        animation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(ARG_ANIMATION, OnboardingAnimation::class.java)
        } else {
            args.getSerializable(ARG_ANIMATION) as? OnboardingAnimation
        }
        title = args.getString(ARG_TITLE, String.EMPTY)
        description = args.getString(ARG_DESCRIPTION, String.EMPTY)
        buttonVisible = args.getBoolean(ARG_BUTTON, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Puts the page tag, such as tips_tab_0, on the root view.
        mBinding.root.tag = tag
    }

    override fun observeViewModel(viewModel: OnboardingViewModel) {
        viewModel.setValues(animation, title, description, buttonVisible)
    }

    override fun setUpDataBinding(dataBinding: FragmentOnboardingBinding, viewModel: OnboardingViewModel) {
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = viewLifecycleOwner
        // Registers the view model with the fragment's own lifecycle, not the view lifecycle.
        lifecycle.addObserver(viewModel)
        // The layout calls onCompletedPressed or onSkipPressed through this listener.
        dataBinding.onboardingListener = this
    }

    override fun onCompletedPressed() = onOnboardingDone()

    override fun onSkipPressed() = onOnboardingDone()

    // Each constant carries the raw resource id of its animation. Being an enum, it is
    // Serializable and can be stored in a Bundle.
    enum class OnboardingAnimation(val animation: Int) {
        SUBSCRIPTIONS(R.raw.subscriptions_onboarding),
        MYTV(R.raw.mytv_onboarding),
        KIDS(R.raw.kids_onboarding),
        CATCHUP(R.raw.catchup_onboarding);
    }

    companion object {

        private const val ARG_TAG = "tag"

        private const val ARG_ANIMATION = "animation"

        private const val ARG_TITLE = "title"

        private const val ARG_DESCRIPTION = "description"

        private const val ARG_BUTTON = "button"

        fun newInstance(tag: String, animation: OnboardingAnimation, title: String, description: String, buttonVisible: Boolean)
                = OnboardingFragment().apply {
                    // The keys must match the ARG_ constants read in getFragmentArgs. The enum is
                    // stored as a Serializable, which is why getSerializable reads it back.
                    arguments = bundleOf(
                        ARG_TAG to tag,
                        ARG_ANIMATION to animation,
                        ARG_TITLE to title,
                        ARG_DESCRIPTION to description,
                        ARG_BUTTON to buttonVisible
                    )
                }
    }
}
