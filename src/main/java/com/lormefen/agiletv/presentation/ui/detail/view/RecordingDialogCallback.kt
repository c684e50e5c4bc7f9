package com.lormefen.agiletv.presentation.ui.detail.view

import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.common.BaseReceiverType
import com.lormefen.agiletv.utils.notifyAssetChange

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
     * with the same tag pid. The scheduled-recordings rows then refresh for this item's pid.
     */
    override fun invoke(p1: String, p2: Boolean) {
        fragment.analyticsDetailRecord(item.tagPid, item.contentType, p2)
        fragment.mViewModel.recordingTag(item.tagPid, p2)
        fragment.requireContext().notifyAssetChange(
            BaseReceiverType.ASSETS,
            arrayListOf(RowSubtype.RECORDINGS_SCHEDULED),
            item.pid
        )
    }
}
