/*
 * Builds the navigation request from the parental-control settings destination to the profile
 * parental-control destination, carrying profileId in its bundle. The private constructor leaves
 * the companion factory as the only way to create it.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import android.os.Bundle

import androidx.navigation.NavDirections

import com.lormefen.agiletv.R

abstract class SettingsFragmentDirections private constructor() {
  private data class ActionParentalControlSettingsToProfileParentalControl(
    private val profileId: String?
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_parentalControlSettings_to_profileParentalControl

    /**
     * Each access returns a new Bundle; a null profileId is stored as null under "profileId".
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("profileId", this.profileId)
      return result
    }
  }

  companion object {
    fun actionParentalControlSettingsToProfileParentalControl(profileId: String?): NavDirections =
        ActionParentalControlSettingsToProfileParentalControl(profileId)
  }
}
