/*
 * Carries the one required navigation argument, selectedPid, and rebuilds it from a Bundle through
 * fromBundle. That method throws IllegalArgumentException when the key is absent or holds null, so
 * the non-null field is always filled.
 */
package com.lormefen.agiletv.presentation.ui.categories.view

import android.os.Bundle
import androidx.navigation.NavArgs

data class TabsSelectorFragmentArgs(
    val selectedPid: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TabsSelectorFragmentArgs {
            bundle.classLoader = TabsSelectorFragmentArgs::class.java.classLoader
            val __selectedPid : String?
            if (bundle.containsKey("selectedPid")) {
                __selectedPid = bundle.getString("selectedPid")
                // A key that is present but maps to null is rejected here, separately from a
                // missing key, so the two cases fail with different messages.
                if (__selectedPid == null) {
                    throw IllegalArgumentException("Argument \"selectedPid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedPid\" is missing and does not have an android:defaultValue")
            }
            return TabsSelectorFragmentArgs(__selectedPid)
        }
    }
}
