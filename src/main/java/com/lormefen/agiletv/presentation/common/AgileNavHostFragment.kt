package com.lormefen.agiletv.presentation.common

import android.view.View
import androidx.navigation.NavHostController
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.R
import androidx.navigation.plusAssign

/**
 * This class override NavHostFragment to register AgileFragmentNavigator as its fragment navigator.
 */
class AgileNavHostFragment : NavHostFragment() {

    /**
     * Returns the fragment id, or the default nav host container id when it has none.
     */
    private fun getContainerId(): Int {
        // A fragment without an assigned id reports 0 or NO_ID, so the default nav host container
        // id is used.
        var id = id
        if (id == 0 || id == View.NO_ID) {
            id = R.id.nav_host_fragment_container
        }
        return id
    }

    /**
     * Super is not called, so the default navigators are not added; both navigators are registered
     * here instead.
     */
    override fun onCreateNavHostController(navHostController: NavHostController) {
        navHostController.navigatorProvider += DialogFragmentNavigator(requireContext(), childFragmentManager)
        navHostController.navigatorProvider += AgileFragmentNavigator(
            requireContext(),
            childFragmentManager,
            getContainerId()
        )
    }
}
