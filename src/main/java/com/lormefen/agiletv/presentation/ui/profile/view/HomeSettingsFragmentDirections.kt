/*
 * Navigation actions from the home settings screen: a create-profile action delegated to the
 * settings graph, and an argument-free action to subscriptions.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lormefen.agiletv.NavGraphSettingsDirections
import com.lormefen.agiletv.R

abstract class HomeSettingsFragmentDirections private constructor() {
  companion object {
    /**
     * A null profileId is passed through unchanged to the graph-level action.
     */
    fun actionGlobalCreateProfile(profileId: String?): NavDirections =
        NavGraphSettingsDirections.actionGlobalCreateProfile(profileId)

    fun actionHomeSettingsFragmentToSubscriptionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeSettingsFragment_to_subscriptionsFragment)
  }
}
