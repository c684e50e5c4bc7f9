package com.lormefen.agiletv.presentation.common

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.res.use
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import com.lormefen.agiletv.R
import com.lormefen.agiletv.presentation.ui.dialog.view.DeleteDialog

/**
 * Fragment navigator of AgileNavHostFragment. A destination marked `app:isOverlap="true"` is added
 * on top of the current fragment instead of replacing it, so the screen below keeps its view.
 */
@Navigator.Name("fragment")
class AgileFragmentNavigator(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, fragmentManager, containerId) {

    override fun createDestination(): Destination = Destination(this)

    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?) {
        if (fragmentManager.isStateSaved) return
        removeDeleteDialog()
        entries.forEach { entry ->
            // The first screen of the graph has nothing below it to overlap.
            if ((entry.destination as? Destination)?.isOverlap == true && state.backStack.value.isNotEmpty()) {
                navigateOverlap(entry, navOptions)
            } else {
                super.navigate(listOf(entry), navOptions, navigatorExtras)
            }
        }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        removeDeleteDialog()
        super.popBackStack(popUpTo, savedState)
    }

    /**
     * Removes the DeleteDialog that showSharedFragment adds over a screen outside navigation. Left
     * there, it stays over the next screen, and FragmentNavigator throws once one of its transactions
     * meets a fragment that it has no entry for.
     */
    private fun removeDeleteDialog() {
        fragmentManager.fragments.filterIsInstance<DeleteDialog>().forEach {
            fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    private fun navigateOverlap(entry: NavBackStackEntry, navOptions: NavOptions?) {
        val destination = entry.destination as Destination
        val fragment = fragmentManager.fragmentFactory.instantiate(context.classLoader, destination.className)
        fragment.arguments = entry.arguments
        val transaction = fragmentManager.beginTransaction()
        navOptions?.let {
            transaction.setCustomAnimations(
                it.enterAnim.coerceAtLeast(0),
                it.exitAnim.coerceAtLeast(0),
                it.popEnterAnim.coerceAtLeast(0),
                it.popExitAnim.coerceAtLeast(0)
            )
        }
        // Tagged with the entry id, as FragmentNavigator does, so popping the entry removes it.
        transaction.add(containerId, fragment, entry.id)
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.addToBackStack(entry.id)
        transaction.setReorderingAllowed(true)
        transaction.commit()
        state.push(entry)
    }

    /**
     * Fragment destination that also reads `isOverlap` from the graph.
     */
    class Destination(navigator: Navigator<out FragmentNavigator.Destination>) : FragmentNavigator.Destination(navigator) {
        var isOverlap: Boolean = false
            private set

        override fun onInflate(context: Context, attrs: AttributeSet) {
            super.onInflate(context, attrs)
            context.resources.obtainAttributes(attrs, R.styleable.AgileFragmentNavigator).use {
                isOverlap = it.getBoolean(R.styleable.AgileFragmentNavigator_isOverlap, false)
            }
        }
    }
}
