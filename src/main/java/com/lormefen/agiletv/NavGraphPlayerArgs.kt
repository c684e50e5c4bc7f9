/*
 * Rebuilds the player destination's typed arguments from a Bundle. The "playerContentRowParams"
 * key must be present, but its value may be null.
 */
package com.lormefen.agiletv

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.lormefen.agiletv.presentation.ui.player.view.PlayerContentParams
import java.io.Serializable

data class NavGraphPlayerArgs(
  val playerContentRowParams: PlayerContentParams?
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NavGraphPlayerArgs {
      // The class loader is set before reading so that a Parcelable of an app class can be
      // unmarshalled from the Bundle.
      bundle.setClassLoader(NavGraphPlayerArgs::class.java.classLoader)
      val __playerContentRowParams : PlayerContentParams?
      if (bundle.containsKey("playerContentRowParams")) {
        if (Parcelable::class.java.isAssignableFrom(PlayerContentParams::class.java) ||
            Serializable::class.java.isAssignableFrom(PlayerContentParams::class.java)) {
          // The cast is to a nullable type, so a stored null passes through as null.
          __playerContentRowParams = bundle.get("playerContentRowParams") as PlayerContentParams?
        } else {
          throw UnsupportedOperationException(PlayerContentParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // Only a missing key fails here; a key that holds null is accepted by the branch above.
        throw IllegalArgumentException("Required argument \"playerContentRowParams\" is missing and does not have an android:defaultValue")
      }
      return NavGraphPlayerArgs(__playerContentRowParams)
    }
  }
}
