/*
 * Reads the fragment's two navigation arguments from a Bundle into a typed, immutable holder.
 * fromBundle requires both keys to be present and throws if either one is missing or if the params
 * value is null.
 */
package com.lormefen.agiletv.presentation.ui.detail.view

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

public data class DetailRowContentFragmentArgs(
  public val position: Int,
  public val detailContentRowParams: DetailRowContentParams
) : NavArgs {

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DetailRowContentFragmentArgs {
      // Uses the app's class loader so the Parcelable params can be unmarshalled.
      bundle.setClassLoader(DetailRowContentFragmentArgs::class.java.classLoader)
      val __position : Int
      if (bundle.containsKey("position")) {
        __position = bundle.getInt("position")
      } else {
        throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
      }
      val __detailContentRowParams : DetailRowContentParams?
      if (bundle.containsKey("detailContentRowParams")) {
        // DetailRowContentParams is Parcelable, so this branch is taken and the exception below is
        // not reached.
        if (Parcelable::class.java.isAssignableFrom(DetailRowContentParams::class.java) ||
            Serializable::class.java.isAssignableFrom(DetailRowContentParams::class.java)) {
          __detailContentRowParams = bundle.get("detailContentRowParams") as DetailRowContentParams?
        } else {
          throw UnsupportedOperationException(DetailRowContentParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present with a null value is rejected rather than passed on as non-null.
        if (__detailContentRowParams == null) {
          throw IllegalArgumentException("Argument \"detailContentRowParams\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"detailContentRowParams\" is missing and does not have an android:defaultValue")
      }
      return DetailRowContentFragmentArgs(__position, __detailContentRowParams)
    }
  }
}
