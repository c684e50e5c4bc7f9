/*
 * Rebuilds the settings screen's navigation arguments from a Bundle and checks each key.
 * fromBundle requires both keys to be present. settingsType must be non-null and its class must be
 * Parcelable or Serializable, while profileId may hold null as long as its key exists.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.lormefen.agiletv.presentation.ui.profile.item.SettingsItem

import java.io.Serializable

data class SettingsFragmentArgs(
  val settingsType: SettingsItem,
  val profileId: String?
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SettingsFragmentArgs {
      // Sets the app's class loader on the bundle so that a stored SettingsItem can be
      // unmarshalled.
      bundle.classLoader = SettingsFragmentArgs::class.java.classLoader
      val __settingsType : SettingsItem?
      if (bundle.containsKey("settingsType")) {
        // This runtime type check fails with UnsupportedOperationException whenever SettingsItem
        // implements neither interface, even if the key is present.
        if (Parcelable::class.java.isAssignableFrom(SettingsItem::class.java) ||
            Serializable::class.java.isAssignableFrom(SettingsItem::class.java)) {
          __settingsType = bundle.get("settingsType") as SettingsItem?
        } else {
          throw UnsupportedOperationException(SettingsItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__settingsType == null) {
          throw IllegalArgumentException("Argument \"settingsType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"settingsType\" is missing and does not have an android:defaultValue")
      }
      val __profileId : String?
      if (bundle.containsKey("profileId")) {
        // A key stored with a null value gives a null profileId, while a missing key throws below.
        __profileId = bundle.getString("profileId")
      } else {
        throw IllegalArgumentException("Required argument \"profileId\" is missing and does not have an android:defaultValue")
      }
      return SettingsFragmentArgs(__settingsType, __profileId)
    }
  }
}
