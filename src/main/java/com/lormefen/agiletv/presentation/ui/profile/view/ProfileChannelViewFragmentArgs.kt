/*
 * Rebuilds the channel screen's arguments from a navigation Bundle. The profileId key must be
 * present but may hold null, while action falls back to LOCK when its key is absent.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment.Action
import java.io.Serializable

data class ProfileChannelViewFragmentArgs(
    val profileId: String?,
    val action: Action
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileChannelViewFragmentArgs {
            // Set before reading so the Action enum stored in the bundle can be deserialized with
            // this class's loader.
            bundle.classLoader = ProfileChannelViewFragmentArgs::class.java.classLoader
            val action = if (bundle.containsKey("action")) {
                // Enums are Serializable, so this check passes for Action.
                if (!Parcelable::class.java.isAssignableFrom(Action::class.java) && !Serializable::class.java.isAssignableFrom(
                        Action::class.java
                    )
                ) {
                    throw UnsupportedOperationException(Action::class.java.name + " must implement Parcelable or Serializable or must" + " be an Enum.")
                }
                // A present key holding null is rejected, unlike a missing key, which takes the
                // default below.
                bundle.get("action") as Action? ?: throw IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value.")
            } else {
                Action.LOCK
            }
            val profileId: String?
            if (bundle.containsKey("profileId")) {
                // An explicit null value is accepted and passed on as a null profileId.
                profileId = bundle.getString("profileId")
            } else {
                throw IllegalArgumentException("Required argument \"profileId\" is missing and does not have an android:defaultValue")
            }
            return ProfileChannelViewFragmentArgs(profileId, action)
        }
    }
}
