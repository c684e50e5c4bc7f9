/*
 * Content of one onboarding page; its property order sets the destructuring order used by the
 * pager adapter.
 */
package com.lormefen.agiletv.presentation.ui.onboarding.model

import com.lormefen.agiletv.presentation.ui.onboarding.view.OnboardingFragment

data class PageData(
    val animation: OnboardingFragment.OnboardingAnimation,
    val title: String,
    val description: String,
)
