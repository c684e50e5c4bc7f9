/*
 * Builds this screen's arguments from a Bundle, requiring the "profileId" key to be present even
 * though its value may be null.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProfileParentalControlFragmentArgs(val profileId: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileParentalControlFragmentArgs {
            // Gives the Bundle this class's loader before it unmarshals any stored values.
            bundle.classLoader = ProfileParentalControlFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("profileId")) {
                throw IllegalArgumentException("Required argument \"profileId\" is missing and does not have an android:defaultValue")
            }
            return ProfileParentalControlFragmentArgs(
                bundle.getString("profileId")
            )
        }
    }
}
