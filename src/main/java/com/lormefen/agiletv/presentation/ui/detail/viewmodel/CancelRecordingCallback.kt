/*
 * Handles the answer to a cancel-recording prompt: only an explicit true clears the recording
 * state held by the view model and restores the record action.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionType

internal class CancelRecordingCallback(
  private val item: NavigationRowItem,
  private val model: DetailViewModel
) : (Boolean?) -> Unit {
  override fun invoke(confirmed: Boolean?) {
    // False and null both leave every value unchanged.
    if (confirmed == true) {
      // For other content types the episode recording is kept as is.
      if (item.isSeriesContent() || item.isTVShowContent()) {
        // The episode recording is the one just cancelled when both share the same pid
        if (model.hasRecording.value?.pid == model.hasEpisodeRecording.value?.pid) {
          model.setHasEpisodeRecording(null)
        }
      }
      model.setHasRecording(null)
      model.updateDetailActions(DetailActionType.RECORD)
    }
  }
}
