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
     * The text argument is ignored; p2 goes unchanged to analytics first, then to recordingTag
     * with the same tag pid.
     */
    override fun invoke(p1: String, p2: Boolean) {
        fragment.analyticsDetailRecord(item.tagPid, item.contentType, p2)
        fragment.mViewModel.recordingTag(item.tagPid, p2)
    }
}
