package com.lormefen.agiletv.presentation.ui.detail.view

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

/**
 * [Lambda] function to perform the operation,
 * you must send a wish to the server to perform the recording of a program or series.
 * @param fragment The reference [DetailContentFragment] to invoke from the lambda.
 * @param item The item [NavigationRowItem] that is going to record
 */
internal class RecordingDialogCallback(
    private val fragment: DetailContentFragment,
    private val item: NavigationRowItem
) : (String, Boolean) -> Unit {
    /**
     * The pid argument is ignored; added goes unchanged to analytics first, then to recordingTag
     * with the same tag pid.
     */
    override fun invoke(pid: String, added: Boolean) {
        fragment.analyticsDetailRecord(item.tagPid, item.contentType, added)
        fragment.mViewModel.recordingTag(item.tagPid, added)
    }
}
