/*
 * Hosts the onboarding pager. setUpDataBinding takes the page list from OnboardingPagerViewModel
 * and gives it to an OnboardingPagerAdapter on the ViewPager2. It then links the TabLayout to the
 * pager through TabLayoutMediator, so there is one tab per page and the selected tab follows
 * swipes. newIntent builds the Intent that launches this activity.
 */
package com.lormefen.agiletv.presentation.ui.onboarding.view

import android.content.Context
import android.content.Intent

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.FragmentOnboardingPagerBinding
import com.lormefen.agiletv.presentation.common.BaseMobileActivity
import com.lormefen.agiletv.presentation.ui.onboarding.adapter.OnboardingPagerAdapter
import com.lormefen.agiletv.presentation.ui.onboarding.viewmodel.OnboardingPagerViewModel
import com.google.android.material.tabs.TabLayoutMediator

class OnboardingPagerActivity
    : BaseMobileActivity<FragmentOnboardingPagerBinding, OnboardingPagerViewModel>(R.layout.fragment_onboarding_pager, OnboardingPagerViewModel::class) {

    // Uses the root view's id as the fragment container.
    override fun getFragmentContainer(binding: FragmentOnboardingPagerBinding): Int = binding.root.id

    // Left empty: the activity observes nothing from its view model.
    override fun observeViewModel(viewModel: OnboardingPagerViewModel) {
    }

    override fun setUpDataBinding(
        dataBinding: FragmentOnboardingPagerBinding,
        viewModel: OnboardingPagerViewModel
    ) {
        dataBinding.lifecycleOwner = this
        lifecycle.addObserver(viewModel)
        // The adapter must be set before attach, because TabLayoutMediator throws
        // IllegalStateException if the ViewPager2 has no adapter at that point.
        dataBinding.onboardingFragment.adapter = OnboardingPagerAdapter(this, viewModel.getData())
        // The empty configuration lambda leaves each tab's text and icon unset.
        TabLayoutMediator(dataBinding.tipsTabsContainer, dataBinding.onboardingFragment) { _, _ -> }.attach()
    }

    companion object {

        fun newIntent(context: Context) = Intent(context, OnboardingPagerActivity::class.java)
    }
}
