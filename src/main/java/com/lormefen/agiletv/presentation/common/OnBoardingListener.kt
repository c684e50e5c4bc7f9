/*
 * Two callbacks for onboarding: one on skip, one on completion.
 */
package com.lormefen.agiletv.presentation.common

interface OnBoardingListener {
    fun onSkipPressed()
    fun onCompletedPressed()
}
