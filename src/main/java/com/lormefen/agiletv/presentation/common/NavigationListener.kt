/*
 * Callbacks for profile changes, settings item selection and picture-in-picture visibility.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.presentation.ui.profile.item.SettingsAction

interface NavigationListener {
    fun onProfileDidChange()

    /**
     * profileId defaults to null for actions that need no profile.
     */
    fun onSettingsItemSelected(action: SettingsAction, profileId: String? = null)

    fun onChangePipVisibility(isVisible: Boolean)
}
