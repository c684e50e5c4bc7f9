/*
 * Holds the three navigation arguments of a bottom sheet destination and rebuilds them from a
 * Bundle, using a default for each missing key. fromBundle reads each key on its own, so a caller
 * may pass any subset of them. equals, hashCode and toString compare, hash and print the arguments
 * by all three fields.
 */
package com.lormefen.agiletv

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig
import java.io.Serializable

class NavGraphBottomSheetArgs(
    val fromCastButton: Boolean,
    val fullScreenMode : Boolean,
    val dialogConfig : DialogConfig?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NavGraphBottomSheetArgs {
            // Points the bundle at this app's class loader so a stored DialogConfig can be
            // unparceled.
            bundle.classLoader = NavGraphBottomSheetArgs::class.java.classLoader
            val __fromCastButton : Boolean
            if (bundle.containsKey("fromCastButton")) {
                __fromCastButton = bundle.getBoolean("fromCastButton")
            } else {
                __fromCastButton = false
            }

            val __fullScreenMode: Boolean
            if (bundle.containsKey("fullScreenMode")) {
                __fullScreenMode = bundle.getBoolean("fullScreenMode")
            } else {
                // Unlike fromCastButton, a missing fullScreenMode defaults to true, so an empty
                // bundle yields (false, true, null).
                __fullScreenMode = true
            }

            val __dialogConfig: DialogConfig?
            if (bundle.containsKey("dialogConfig")) {
                // The check runs on the declared class, not on the stored value, so if
                // DialogConfig is neither Parcelable nor Serializable, any bundle holding the key
                // throws.
                if ((Parcelable::class.java.isAssignableFrom(DialogConfig::class.java) ||
                            Serializable::class.java.isAssignableFrom(DialogConfig::class.java))) {
                    // The nullable cast turns a stored null into a null config.
                    __dialogConfig = bundle.get("dialogConfig") as DialogConfig?
                } else {
                    throw UnsupportedOperationException(DialogConfig::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __dialogConfig = null
            }


            return NavGraphBottomSheetArgs(__fromCastButton, __fullScreenMode,__dialogConfig)
        }


    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as NavGraphBottomSheetArgs
        if (this.fromCastButton != that.fromCastButton) return false
        if (this.fullScreenMode != that.fullScreenMode) return false
        if (this.dialogConfig != that.dialogConfig) return false
        return true
    }


    override fun hashCode(): Int {
        // For example, true, false and a null config give (1*31 + 0)*31 + 0 = 961.
        var result = (if (fromCastButton) 1 else 0) * 31
        result = (result + (if (fullScreenMode) 1 else 0)) * 31
        result += dialogConfig?.hashCode() ?: 0
        return result
    }


    override fun toString(): String {
        return "NavGraphBottomSheetArgs(fromCastButton=$fromCastButton, fullScreenMode=$fullScreenMode, dialogConfig=$dialogConfig)"
    }
}
