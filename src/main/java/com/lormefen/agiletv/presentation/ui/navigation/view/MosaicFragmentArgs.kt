/*
 * Rebuilds the mosaic screen's navigation arguments from a Bundle, where a non-null MosaicParams
 * under "params" is mandatory.
 */
package com.lormefen.agiletv.presentation.ui.navigation.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import java.io.Serializable

data class MosaicFragmentArgs(
    val params: MosaicParams
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MosaicFragmentArgs {
            // Lets the bundle load app classes when it unmarshals the stored value.
            bundle.setClassLoader(MosaicFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("params")) {
                // This checks the declared type MosaicParams, not the stored value, so the same
                // branch is taken on every call.
                if (Parcelable::class.java.isAssignableFrom(MosaicParams::class.java) || Serializable::class.java.isAssignableFrom(MosaicParams::class.java)) {
                    // A key that is present with a null value throws. A value of another type
                    // fails in the cast itself.
                    val params = bundle.get("params") as MosaicParams? ?: throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                    return MosaicFragmentArgs(params)
                } else {
                    throw UnsupportedOperationException(MosaicParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
