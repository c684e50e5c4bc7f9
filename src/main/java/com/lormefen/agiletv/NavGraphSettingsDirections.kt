/*
 * Builds the navigation requests for three global actions. Each private class pairs an action id
 * from R with an argument Bundle and is reached only through the companion factories as
 * NavDirections. Every Bundle gets the nullable profileId through putString, so the key is present
 * even when its value is null. Enum-like arguments are stored as Parcelable or Serializable
 * depending on which interface their class implements. Equality and hashCode are computed over all
 * constructor arguments, so requests with equal arguments compare equal.
 */
package com.lormefen.agiletv

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lormefen.agiletv.presentation.ui.profile.item.SettingsItem
import com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment
import java.io.Serializable

class NavGraphSettingsDirections private constructor() {
  private class ActionGlobalProfileChannelViewDest(
    private val profileId: String?,
    private val action: ProfileChannelViewFragment.Action
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_profile_channel_view_dest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The storage form follows the declared class of Action, so every Action value is written
        // the same way under "action".
        if (Parcelable::class.java.isAssignableFrom(ProfileChannelViewFragment.Action::class.java)) {
          result.putParcelable("action", this.action as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProfileChannelViewFragment.Action::class.java)) {
          result.putSerializable("action", this.action as Serializable)
        }
        result.putString("profileId", this.profileId)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ActionGlobalProfileChannelViewDest) return false
      if (profileId != other.profileId) return false
      if (action != other.action) return false
      return true
    }

    override fun hashCode(): Int {
      // A null profileId contributes 0. For example, a null id with an action whose hash is 7
      // gives 31*0+7 = 7.
      var result = profileId?.hashCode() ?: 0
      result = 31 * result + action.hashCode()
      return result
    }

    override fun toString(): String =
        "ActionGlobalProfileChannelViewDest(profileId=$profileId, action=$action)"
  }

  private class ActionGlobalSettingsDest(
    private val settingsType: SettingsItem,
    private val profileId: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_settings_dest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SettingsItem::class.java)) {
          result.putParcelable("settingsType", this.settingsType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SettingsItem::class.java)) {
          result.putSerializable("settingsType", this.settingsType as Serializable)
        } else {
          // This throws when arguments is read, not when actionGlobalSettingsDest builds the
          // object, so construction itself never fails here.
          throw UnsupportedOperationException(SettingsItem::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("profileId", this.profileId)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ActionGlobalSettingsDest) return false
      if (settingsType != other.settingsType) return false
      if (profileId != other.profileId) return false
      return true
    }

    override fun hashCode(): Int {
      var result = settingsType.hashCode()
      // Fields are combined in declaration order with the usual 31 multiplier. Swapping the order
      // would change the hash value but not equality.
      result = 31 * result + (profileId?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
        "ActionGlobalSettingsDest(" +
            "settingsType=$settingsType, " +
            "profileId=$profileId" +
            ")"
  }

  companion object {
    fun actionGlobalProfileChannelViewDest(profileId: String?, action: ProfileChannelViewFragment.Action):
        NavDirections = ActionGlobalProfileChannelViewDest(profileId, action)

    fun actionGlobalSettingsDest(settingsType: SettingsItem, profileId: String?): NavDirections =
        ActionGlobalSettingsDest(settingsType, profileId)

    /**
     * Only profileId is passed. A null id is forwarded unchanged and ends up as a null string
     * under "profileId".
     */
    fun actionGlobalCreateProfile(profileId: String?): NavDirections =
        ActionGlobalCreateProfile(profileId)
  }

  private class ActionGlobalCreateProfile(
    private val profileId: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_create_profile

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("profileId", this.profileId)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ActionGlobalCreateProfile) return false
      if (profileId != other.profileId) return false
      return true
    }

    /**
     * A null profileId hashes to 0, which matches equals treating two null ids as equal.
     */
    override fun hashCode(): Int = profileId?.hashCode() ?: 0

    override fun toString(): String = "ActionGlobalCreateProfile(profileId=$profileId)"
  }
}
