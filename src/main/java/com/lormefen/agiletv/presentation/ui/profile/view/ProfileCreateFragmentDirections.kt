/*
 * Builds the navigation directions that leave the profile create screen. The change-PIN action
 * carries no arguments. The default-language action puts profileId into a Bundle under
 * "profileId", the same key ProfileCreateFragmentArgs reads.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lormefen.agiletv.R

/**
 * The private constructor means callers only use the companion's factory functions.
 */
abstract class ProfileCreateFragmentDirections private constructor() {
  private data class ActionProfileCreateFragmentToDefaultLanguageFragment(
    val profileId: String?
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_profileCreateFragment_to_defaultLanguageFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // A null id is stored as a null string value, so the key is always present for the
      // destination.
      result.putString("profileId", this.profileId)
      return result
    }
  }

  companion object {
    fun actionProfileCreateFragmentToProfileChangePinFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileCreateFragment_to_profileChangePinFragment)

    fun actionProfileCreateFragmentToDefaultLanguageFragment(profileId: String?): NavDirections =
        ActionProfileCreateFragmentToDefaultLanguageFragment(profileId)
  }
}
