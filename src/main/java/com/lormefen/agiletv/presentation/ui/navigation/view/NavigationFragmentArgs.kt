/*
 * Rebuilds the navigation screen's arguments from a Bundle. Every key is optional, and an absent
 * key falls back to the same default the constructor declares: SETTINGS_HELP, null and null. For
 * example, fromBundle(Bundle()) equals NavigationFragmentArgs(). The one strict case is navType:
 * it throws if the key is present but holds null, while navigation and liveSeriesPid accept a
 * stored null.
 */
package com.lormefen.agiletv.presentation.ui.navigation.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.NavigationType
import java.io.Serializable

data class NavigationFragmentArgs(
    val navType: NavigationType = NavigationType.SETTINGS_HELP,
    val navigation: PvrBO? = null,
    val liveSeriesPid: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NavigationFragmentArgs {
            bundle.setClassLoader(NavigationFragmentArgs::class.java.classLoader)
            val navType: NavigationType
            if (bundle.containsKey("navType")) {
                if (Parcelable::class.java.isAssignableFrom(NavigationType::class.java) || Serializable::class.java.isAssignableFrom(NavigationType::class.java)) {
                    navType = bundle.get("navType") as NavigationType? ?: throw IllegalArgumentException("Argument \"navType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(NavigationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Matches the constructor default, so omitting navType and passing it explicitly
                // as SETTINGS_HELP give equal objects.
                navType = NavigationType.SETTINGS_HELP
            }

            val navigation: PvrBO?
            if (bundle.containsKey("navigation")) {
                if (Parcelable::class.java.isAssignableFrom(PvrBO::class.java) || Serializable::class.java.isAssignableFrom(PvrBO::class.java)) {
                    // Unlike navType, a present key holding null is accepted here and yields null.
                    navigation = bundle.get("navigation") as PvrBO?
                } else {
                    throw UnsupportedOperationException(PvrBO::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                navigation = null
            }

            val liveSeriesPid: String?
            if (bundle.containsKey("liveSeriesPid")) {
                // Bundle.getString returns null when the stored value is not a String, so a wrong
                // type quietly becomes null.
                liveSeriesPid = bundle.getString("liveSeriesPid")
            } else {
                liveSeriesPid = null
            }

            return NavigationFragmentArgs(navType, navigation, liveSeriesPid)
        }
    }
}
