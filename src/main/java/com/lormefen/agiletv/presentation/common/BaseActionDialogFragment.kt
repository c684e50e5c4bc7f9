/*
 * Base for action dialogs whose layout buttons report clicks through data binding to
 * onButtonClicked, which branches on the dialog type. Each branch does some of these: logs
 * analytics, notifies the ActionDialogListener, writes a PreferencesHelper flag or calls the view
 * model, then asks the subclass to close. The subclass must set type before the view is created,
 * because observeViewModel reads it during onCreateView, and onDismiss reads it again. Subclasses
 * provide closeDialog and showDeletedMessage.
 */
package com.lormefen.agiletv.presentation.common

import android.content.DialogInterface
import android.os.Build
import android.os.Parcelable
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleObserver
import com.lormefen.agiletv.BR
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.analytics.events.EventAnalyticsType
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.BaseActionDialogViewModel
import kotlin.reflect.KClass

abstract class BaseActionDialogFragment<B : ViewDataBinding, VM : BaseActionDialogViewModel>(
    private val layout: Int,
    viewModelClass: KClass<VM>
) : BaseDialogFragment<B, VM>(layout, viewModelClass), ActionDialogItemButtonListener {

    /**
     * Called to notify the action you want to realize when confirm the dialog
     */
    protected var callback: ActionDialogListener? = null
    protected lateinit var type: ActionDialogType

    override fun onButtonClicked(actionId: String) {
        when (type) {
            ActionDialogType.DELETE_PROFILE, ActionDialogType.GO_TO_WEB -> {
                analytics?.onEventPress(
                    eventType = AnalyticsEventType.SCREEN_NAVIGATION,
                    dimensions = mapOf(EventAnalyticsType.TYPE.name to type.name)
                )
                // Confirmed is true only for the two YES action ids; any other id reports false,
                // and the dialog closes either way.
                callback?.onDialogConfirmed(
                    actionId == "ACTION_DELETE_PROFILE_YES" || actionId == "ACTION_GO_TO_WEB_YES"
                )
                closeDialog()
            }
            ActionDialogType.DELETE_SPACE -> {
                if (actionId == "ACTION_DELETE_SPACE_YES") {
                    // If arguments are missing or hold no NavigationRowItem under this key, the
                    // elvis branch below just closes the dialog.
                    arguments?.let { args ->
                        // The class-typed getParcelable is only available from API 33
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            args.getParcelable("navigation_row_item_arg", NavigationRowItem::class.java)
                        } else {
                            args.getParcelable<Parcelable>("navigation_row_item_arg") as? NavigationRowItem
                        }
                    }?.let {
                        analytics?.onEventPress(
                            eventType = AnalyticsEventType.SCREEN_NAVIGATION,
                            dimensions = mapOf(
                                EventAnalyticsType.TYPE.name to type.name,
                                EventAnalyticsType.CONTENT.name to it.title
                            )
                        )
                        mViewModel.removeContent(it)
                        // Drops earlier observers so repeated clicks don't stack observers that
                        // would each notify the callback and close again.
                        mViewModel.getRemoved().removeObservers(viewLifecycleOwner)
                        mViewModel.getRemoved().observe(viewLifecycleOwner) { deleted ->
                            showDeletedMessage(deleted)
                            // Asks the listener to refresh the finished-recordings and
                            // keep-watching ribbons, whether or not the delete succeeded.
                            callback?.onItemDeletedListener(
                                deleted,
                                arrayListOf(RowSubtype.RECORDINGS_FINISHED, RowSubtype.KEEP_WATCHING)
                            )
                            closeDialog()
                        }
                    } ?: closeDialog()
                } else {
                    closeDialog()
                }
            }
            ActionDialogType.DELETE_INFO -> {
                analytics?.onEventPress(
                    eventType = AnalyticsEventType.SCREEN_NAVIGATION,
                    dimensions = mapOf(EventAnalyticsType.TYPE.name to type.name)
                )
                // The flag is true only when the REMIND button was pressed; every other button
                // stores false.
                PreferencesHelper.showDeleteDialog = (actionId == "ACTION_DELETE_INFO_REMIND")
                closeDialog()
            }
            ActionDialogType.RESET_PIN_BY_MAIL -> {
                // On YES the dialog stays open here while the view model requests the new PIN;
                // only the other buttons close it.
                if (actionId == "ACTION_RESET_PIN_BY_MAIL_YES") {
                    analytics?.onEventPress(AnalyticsEventType.SETTINGS_PIN_SEND_NEW)
                    mViewModel.requestNewPin()
                } else {
                    closeDialog()
                }
            }
            ActionDialogType.SAFE_MODE_REMINDER -> {
                val remindMe = actionId == "ACTION_SAFE_MODE_REMINDER_REMIND"
                analytics?.onEventPress(
                    AnalyticsEventType.KIDS_SAFE_REMINDER,
                    mapOf(
                        EventAnalyticsType.TYPE.name to if (remindMe) getString(R.string.safe_mode_reminder_btn_ok)
                        else getString(R.string.safe_mode_reminder_btn_remind_me_later)
                    )
                )
                // Stores true only for the REMIND button, and the analytics label above follows
                // the same choice.
                PreferencesHelper.showSafeModeDialog = remindMe
                closeDialog()
            }
            else -> {}
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Relies on type being initialised; a dismissal before it is set would throw.
        callback?.onDismissNavigationDialog(type)
    }

    abstract fun closeDialog()

    abstract fun showDeletedMessage(deleted: Boolean)

    //region BaseDialogFragments methods

    override fun observeViewModel(viewModel: VM) {
        // Loads the dialog content from the type and the fragment arguments, so type must already
        // be assigned at this point.
        viewModel.loadDialogInfo(type, arguments)
    }

    override fun setUpDataBinding(binding: B, viewModel: VM) {
        with(binding) {
            // Binding this fragment as the listener is what routes layout button clicks into
            // onButtonClicked.
            setVariable(BR.listener, this@BaseActionDialogFragment)
            setVariable(BR.viewModel, viewModel)
            lifecycleOwner = viewLifecycleOwner
            if (viewModel is LifecycleObserver) {
                // The view model is added to the fragment's lifecycle, not the view lifecycle set
                // just above.
                lifecycle.addObserver(viewModel)
            }
        }
    }

    //endregion
}
