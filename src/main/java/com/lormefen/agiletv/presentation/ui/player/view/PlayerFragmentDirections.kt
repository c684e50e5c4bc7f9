/*
 * Builds NavDirections for three navigation actions from the player's EPG destination. The two
 * actions without arguments use ActionOnlyNavDirections. The options-dialog action builds a fresh
 * Bundle from its three values each time arguments is read.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lormefen.agiletv.R
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig
import java.io.Serializable

public class PlayerFragmentDirections private constructor() {
  private data class ActionEpgDestToPlayerOptionsDialog(
    public val fromCastButton: Boolean = false,
    public val fullScreenMode: Boolean = true,
    public val dialogConfig: DialogConfig? = null,
  ) : NavDirections {
    override val actionId: Int = R.id.action_epg_dest_to_playerOptionsDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("fromCastButton", this.fromCastButton)
        result.putBoolean("fullScreenMode", this.fullScreenMode)
        // This type check picks the Bundle method for dialogConfig: Parcelable is used if
        // DialogConfig implements it, otherwise Serializable; if it implements neither, the key is
        // never written.
        if (Parcelable::class.java.isAssignableFrom(DialogConfig::class.java)) {
          result.putParcelable("dialogConfig", this.dialogConfig as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DialogConfig::class.java)) {
          result.putSerializable("dialogConfig", this.dialogConfig as Serializable?)
        }
        return result
      }
  }

  public companion object {
    public fun epgToFullEpgDest(): NavDirections =
        ActionOnlyNavDirections(R.id.epg_to_full_epg_dest)

    public
        /**
         * These defaults match the data class defaults, so a call with no arguments gives
         * fromCastButton false, fullScreenMode true and a null dialogConfig.
         */
        fun actionEpgDestToPlayerOptionsDialog(fromCastButton: Boolean = false,
        fullScreenMode: Boolean = true, dialogConfig: DialogConfig? = null): NavDirections =
        ActionEpgDestToPlayerOptionsDialog(fromCastButton, fullScreenMode, dialogConfig)

    public fun actionEpgDestToPlayerTracksDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_epg_dest_to_playerTracksDialog)
  }
}
