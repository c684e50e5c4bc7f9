/*
 * Builds the fixed onboarding page list, pairing each animation constant with a title and
 * description read from string resources, in this order: subscriptions, my TV, kids, catch-up.
 */
package com.lormefen.agiletv.presentation.ui.onboarding.viewmodel

import android.app.Application
import com.lormefen.agiletv.R
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.presentation.ui.onboarding.model.PageData
import com.lormefen.agiletv.presentation.ui.onboarding.view.OnboardingFragment.OnboardingAnimation

class OnboardingPagerViewModel(applicationContext: Application) : BaseViewModel(applicationContext) {

    /**
     * Strings are read on every call instead of cached, so each call reflects the current
     * resources. Only the subscriptions description is a format string, and its argument is the
     * app name.
     */
    fun getData(): List<PageData> {
        val res = applicationContext.resources

        return listOf(
            PageData(
                OnboardingAnimation.SUBSCRIPTIONS,
                res.getString(R.string.onboarding_subscriptions_title),
                res.getString(
                    R.string.onboarding_subscriptions_description,
                    res.getString(R.string.app_name)
                )
            ),
            PageData(
                OnboardingAnimation.MYTV,
                res.getString(R.string.onboarding_mytv_title),
                res.getString(R.string.onboarding_mytv_description)
            ),
            PageData(
                OnboardingAnimation.KIDS,
                res.getString(R.string.onboarding_kids_title),
                res.getString(R.string.onboarding_kids_description)
            ),
            PageData(
                OnboardingAnimation.CATCHUP,
                res.getString(R.string.onboarding_catchup_title),
                res.getString(R.string.onboarding_catchup_description)
            )
        )
    }
}
