/*
 * Gives the navigation action from player options to the video quality dialog as a NavDirections
 * with no arguments.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lormefen.agiletv.R

class BottomSheetDialogDirections private constructor() {
  companion object {
    fun actionPlayerOptionsToVideoQualityDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_playerOptions_to_videoQualityDialog)
  }
}
