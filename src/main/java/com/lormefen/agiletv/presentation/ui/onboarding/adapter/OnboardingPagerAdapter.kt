/*
 * Feeds a ViewPager2 one OnboardingFragment per PageData entry, and FragmentStateAdapter asks for
 * each fragment by position when it needs one.
 */
package com.lormefen.agiletv.presentation.ui.onboarding.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.lormefen.agiletv.presentation.ui.onboarding.model.PageData
import com.lormefen.agiletv.presentation.ui.onboarding.view.OnboardingFragment

class OnboardingPagerAdapter(
    fa: FragmentActivity,
    private val data: List<PageData>
) : FragmentStateAdapter(fa) {

	override fun getItemCount(): Int = data.size

	/**
	 * The destructuring follows PageData's property order. Only the last page shows the button:
	 * with three pages, position 2 equals itemCount - 1. The tags run tips_tab_0, tips_tab_1 and
	 * so on.
	 */
	override fun createFragment(position: Int): Fragment = data[position].let { (animation, title, description) ->
		OnboardingFragment.newInstance(
			tag = "tips_tab_" + position,
			animation = animation,
			title = title,
			description = description,
			buttonVisible = position == itemCount - 1,
		)
	}
}
