package com.lormefen.agiletv.presentation.ui.detail.view

import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.analytics.events.EventAnalyticsType
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel
import com.lormefen.agiletv.utils.job.ReminderWorker

/**
 * [Observer] to notify the user when the option to add reminder to a
 * content is pressed.
 * @param viewModel The reference of [DetailViewModel] from the content.
 * @param fragment The reference to the calling content.
 */
internal class ReminderObserver(
    private val viewModel: DetailViewModel,
    private val fragment: DetailContentFragment
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        // False shows only the error message; no worker or analytics change happens.
        if (success) {
            // Read once so the message and the worker branch agree; a null hasReminder counts as
            // removal.
            val addReminder = viewModel.hasReminder.value == true
            if (addReminder)
                fragment.showSnackBar(R.string.toast_reminder_added)
            val item = viewModel.item.value as NavigationRowItem?
            // Adding or removing the programme in the worker
            item?.let { navigationItem ->
                if (navigationItem is LiveBO) {
                    if (addReminder) {
                        ReminderWorker.launchNewExecution(
                            fragment.workManager,
                            navigationItem.pid,
                            navigationItem.startTime
                        )
                    } else {
                        // Cancels the unique work named by the item's pid.
                        fragment.workManager.cancelUniqueWork(navigationItem.pid)
                    }
                }
                // ACTIVE reads hasReminder again and sends its current value as text.
                fragment.analytics?.onEventPress(
                    AnalyticsEventType.DETAIL_REMINDER, mapOf(
                        EventAnalyticsType.IDENTIFIER.name to navigationItem.pid,
                        EventAnalyticsType.SERVICE.name to navigationItem.contentType.tag,
                        EventAnalyticsType.ACTIVE.name to viewModel.hasReminder.value.toString()
                    )
                )
            }
        } else
            fragment.showSnackBar(R.string.toast_deleted_error)
    }
}
