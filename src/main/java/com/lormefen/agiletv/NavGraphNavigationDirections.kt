/*
 * Builds the navigation requests for four global actions. Each request pairs a fixed action id
 * from R with the argument Bundle that its destination reads. Callers only reach the private
 * classes through the companion factories, which return them as NavDirections. The two profile
 * classes store a ProfileSelectorType under "selectorType", and the tabs class stores its string
 * under "selectedPid". Equality and hash codes depend only on the argument values, so two requests
 * with the same argument compare equal.
 */
package com.lormefen.agiletv

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lormefen.agiletv.presentation.ui.profile.model.ProfileSelectorType
import java.io.Serializable

/**
 * The private constructor means the outer class is never instantiated; all use goes through the
 * companion functions.
 */
class NavGraphNavigationDirections private constructor() {
  private class ActionGlobalProfilesSelectorDest(
    private val selectorType: ProfileSelectorType
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_profiles_selector_dest

    /**
     * A new Bundle is built on every read, so a caller that changes the returned Bundle does not
     * affect later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The branch is chosen from the class of ProfileSelectorType, not from the runtime value,
        // so every value is written under the same key in the same storage form.
        if (Parcelable::class.java.isAssignableFrom(ProfileSelectorType::class.java)) {
          result.putParcelable("selectorType", this.selectorType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProfileSelectorType::class.java)) {
          result.putSerializable("selectorType", this.selectorType as Serializable)
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ActionGlobalProfilesSelectorDest) return false
      if (selectorType != other.selectorType) return false
      return true
    }

    /**
     * Agrees with equals, which compares only selectorType.
     */
    override fun hashCode(): Int = selectorType.hashCode()

    override fun toString(): String = "ActionGlobalProfilesSelectorDest(selectorType=$selectorType)"
  }

  private class ActionGlobalProfilesSettingsDest(
    private val selectorType: ProfileSelectorType
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_profiles_settings_dest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ProfileSelectorType::class.java)) {
          result.putParcelable("selectorType", this.selectorType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProfileSelectorType::class.java)) {
          result.putSerializable("selectorType", this.selectorType as Serializable)
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ActionGlobalProfilesSettingsDest) return false
      if (selectorType != other.selectorType) return false
      return true
    }

    override fun hashCode(): Int = selectorType.hashCode()

    override fun toString(): String = "ActionGlobalProfilesSettingsDest(selectorType=$selectorType)"
  }

  private class ActionGlobalTabsSelectorDest(
    private val selectedPid: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_tabs_selector_dest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("selectedPid", this.selectedPid)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ActionGlobalTabsSelectorDest) return false
      if (selectedPid != other.selectedPid) return false
      return true
    }

    override fun hashCode(): Int = selectedPid.hashCode()

    override fun toString(): String = "ActionGlobalTabsSelectorDest(selectedPid=$selectedPid)"
  }

  companion object {
    /**
     * With no argument, this factory passes ProfileSelectorType.SELECTOR, while the settings
     * factory below defaults to SETTINGS, so each action opens in its own mode unless the caller
     * overrides it.
     */
    fun actionGlobalProfilesSelectorDest(selectorType: ProfileSelectorType =
        ProfileSelectorType.SELECTOR): NavDirections =
        ActionGlobalProfilesSelectorDest(selectorType)

    fun actionGlobalProfilesSettingsDest(selectorType: ProfileSelectorType =
        ProfileSelectorType.SETTINGS): NavDirections =
        ActionGlobalProfilesSettingsDest(selectorType)

    fun actionGlobalTabsSelectorDest(selectedPid: String): NavDirections =
        ActionGlobalTabsSelectorDest(selectedPid)

    /**
     * This action carries no arguments, so the library's ActionOnlyNavDirections is enough and no
     * private class is needed.
     */
    fun actionGlobalHomeSettingsDest(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_home_settings_dest)
  }
}
