package com.lormefen.agiletv.presentation.ui.player.viewmodel

import androidx.lifecycle.viewModelScope

import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.model.enums.TagType
import com.lormefen.agiletv.domain.usecase.TagsManagementUseCase
import com.lormefen.agiletv.utils.livedata.LiveEvent

/** Invoked with the result of removing a recording: on success clear the recording flag, publish the
 * item and tag live items as removed recordings; always publish whether the removal succeeded. */
internal class RemoveRecordingCallback(
  private val item: SchedulesWrapper,
  private val viewModel: BasePlayerViewModel,
  private val source: String
) : (Boolean?) -> Unit {
  override fun invoke(success: Boolean?) {
    // Both null and false count as failure and leave the item and tags untouched.
    if (success == true) {
      item.isRecording(false)
      viewModel._itemRecorded.value = LiveEvent(item)
      if (item is LiveBO) {
        // Only live items get the removed-recording tag, recorded under the given source.
        viewModel.tagsManagementUseCase(
          viewModel.viewModelScope,
          viewModel.ioDispatcher,
          TagsManagementUseCase.Params(
            listOf(item.tagPid),
            TagType.REMOVED_RECORDING,
            source
          )
        )
      }
    }
    // Published on every call, so observers get false on failure even though nothing else changed.
    viewModel._deletedSuccess.value = LiveEvent(success == true)
  }
}
