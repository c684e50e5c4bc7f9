/*
 * Reads the profileId navigation argument from a Bundle. The key must be present or fromBundle
 * throws IllegalArgumentException. Its value may still be null, so a null profile id is accepted.
 */
package com.lormefen.agiletv.presentation.ui.settings.view

import android.os.Bundle

import androidx.navigation.NavArgs

data class LanguagesFragmentArgs(
    val profileId: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LanguagesFragmentArgs {
            bundle.classLoader = LanguagesFragmentArgs::class.java.classLoader
            val __profileId : String?
            if (bundle.containsKey("profileId")) {
                __profileId = bundle.getString("profileId")
            } else {
                throw IllegalArgumentException("Required argument \"profileId\" is missing and does not have an android:defaultValue")
            }
            return LanguagesFragmentArgs(__profileId)
        }
    }
}
