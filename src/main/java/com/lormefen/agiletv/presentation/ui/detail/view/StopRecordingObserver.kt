package com.lormefen.agiletv.presentation.ui.detail.view

import com.lormefen.agiletv.R
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel

/**
 * [Observer] to refresh the recordings and notify the user
 * that a recording has been stopped.
 * @param viewModel The reference of [DetailViewModel] to use in the content.
 * @param fragment The reference to the calling content.
 */
private class StopRecordingObserver(
    private val viewModel: DetailViewModel,
    private val fragment: DetailContentFragment
) : (Boolean) -> Unit {
    /**
     * The emitted value is ignored: every emission refreshes recordings and shows the stop-success
     * message.
     */
    override fun invoke(p1: Boolean) {
        viewModel.updateRecordings()
        fragment.showSnackBar(R.string.toast_stop_success)
    }
}
