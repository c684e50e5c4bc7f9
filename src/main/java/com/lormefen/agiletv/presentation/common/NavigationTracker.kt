/*
 * Logs each navigation change to Timber at debug level as one map string holding the destination,
 * the graph's start destination, the arguments as JSON and the back stack.
 */
package com.lormefen.agiletv.presentation.common

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.lormefen.agiletv.utils.toJson
import timber.log.Timber

class NavigationTracker : NavController.OnDestinationChangedListener {

    /**
     * Missing arguments are replaced by an empty Bundle, so toJson always has a receiver. Each
     * back stack entry becomes a single-pair map from its index, starting at 0 for the bottom, to
     * its destination name.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        Timber.d(
            mapOf(
                DESTINATION_KEY to destination.displayName,
                START_DESTINATION_KEY to controller.graph.startDestDisplayName,
                ARGUMENTS_KEY to (arguments ?: Bundle()).toJson(),
                NAV_BACK_STACK_KEY to controller.currentBackStack.value.mapIndexed { index: Int, navBackStackEntry: NavBackStackEntry ->
                    mapOf(index to navBackStackEntry.destination.displayName)
                }
            ).toString()
        )
    }

    private companion object {
        private const val DESTINATION_KEY = "destination"
        private const val START_DESTINATION_KEY = "startDestination"
        private const val ARGUMENTS_KEY = "arguments"
        private const val NAV_BACK_STACK_KEY = "navigationBackStack"
    }
}
