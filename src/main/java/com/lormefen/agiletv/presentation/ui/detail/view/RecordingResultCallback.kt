/*
 * Passes a recording attempt's outcome to the view model and refreshes recordings for the item.
 */
package com.lormefen.agiletv.presentation.ui.detail.view

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel

/**
 * Lambda function to check if the recording has been successful
 */
internal class RecordingResultCallback(
    private val viewModel: DetailViewModel,
    private val item: NavigationRowItem
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        viewModel.updateRecordingSuccess(success)
        // The success flag is stored in both cases, but recordings are refetched only on success.
        if (success) viewModel.getRecordings(item)
    }
}
