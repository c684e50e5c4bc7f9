/*
 * Parses this screen's required selectorType argument from a Bundle. It throws when the key is
 * missing, when the type cannot be stored in a Bundle, or when the stored value is null.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.lormefen.agiletv.presentation.ui.profile.model.ProfileSelectorType
import java.io.Serializable

data class ProfilesSettingsFragmentArgs(val selectorType: ProfileSelectorType) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfilesSettingsFragmentArgs {
            bundle.classLoader = ProfilesSettingsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("selectorType")) {
                throw IllegalArgumentException("Required argument \"selectorType\" is missing and does not have an android:defaultValue")
            }
            // Every Kotlin enum implements Serializable through java.lang.Enum, so an enum type
            // passes this check.
            if (!Parcelable::class.java.isAssignableFrom(ProfileSelectorType::class.java) && !Serializable::class.java.isAssignableFrom(ProfileSelectorType::class.java)) {
                throw UnsupportedOperationException(ProfileSelectorType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key that is present but holds null still fails here, unlike profileId in the
            // parental control arguments, which accepts null.
            val selectorType = bundle.get("selectorType") as ProfileSelectorType?
                ?: throw IllegalArgumentException("Argument \"selectorType\" is marked as non-null but was passed a null value.")
            return ProfilesSettingsFragmentArgs(selectorType)
        }
    }
}
