/*
 * Rebuilds this screen's arguments from a Bundle. The "profileId" key must be present, but its
 * value may be null. A missing key throws IllegalArgumentException, because there is no default
 * value.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProfileCreateFragmentArgs(
  val profileId: String?
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProfileCreateFragmentArgs {
      bundle.setClassLoader(ProfileCreateFragmentArgs::class.java.classLoader)
      val __profileId : String?
      if (bundle.containsKey("profileId")) {
        __profileId = bundle.getString("profileId")
      } else {
        throw IllegalArgumentException("Required argument \"profileId\" is missing and does not have an android:defaultValue")
      }
      return ProfileCreateFragmentArgs(__profileId)
    }
  }
}
