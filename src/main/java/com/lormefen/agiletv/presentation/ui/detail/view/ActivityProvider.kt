package com.lormefen.agiletv.presentation.ui.detail.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Lambda function to provide the safe [Fragment.requireActivity]
 * @param fragment The reference to the [Fragment] that create the parent activity.
 * @throws IllegalStateException if the parent activity is null
 */
private class ActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
    /**
     * Throws IllegalStateException if the fragment has no activity at call time.
     */
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
