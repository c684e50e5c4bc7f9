/*
 * Turns a dialog type plus optional bundle arguments into a DialogInfo with its title, text, image
 * and buttons, and runs the removal and PIN-reset actions those dialogs confirm. Subclasses extend
 * buildDialogInfo and implement requestNewPin. Callers invoke loadDialogInfo, removeContent or
 * requestNewPin, then observe the matching read-only LiveData for the result. Each button carries
 * an action id from the companion object, which the screen can compare against to tell which one
 * was pressed.
 */
package com.lormefen.agiletv.presentation.ui.dialog.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.KeepWatchingBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.usecase.ChangeBookmarkStatusUseCase
import com.lormefen.agiletv.domain.usecase.RemoveContentUseCase
import com.lormefen.agiletv.domain.usecase.ResetPinEmailUseCase
import com.lormefen.agiletv.domain.utils.getMethodName
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType
import com.lormefen.agiletv.presentation.ui.navigation.model.DialogInfo

abstract class BaseActionDialogViewModel(applicationContext: Application,
                                         private val changeBookmarkStatusUseCase: ChangeBookmarkStatusUseCase,
                                         private val removeContentUseCase: RemoveContentUseCase,
                                         protected val resetPinEmailUseCase: ResetPinEmailUseCase,
                                         ) : BaseViewModel(applicationContext) {

    /**
     * All state is kept in lazily created MutableLiveData with no initial value, and each is
     * exposed only as LiveData through a getter or property below.
     */
    private val _dialog: MutableLiveData<DialogInfo> by lazy { MutableLiveData() }
    private val _removed: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Protected, unlike the others, so the subclass's requestNewPin can post its result here.
     */
    protected val _mailSent: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val _isStopDialog: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    /**
     * Any type not handled here or in a subclass still yields a DialogInfo carrying just its type,
     * with no title or buttons.
     */
    open fun buildDialogInfo(type: ActionDialogType, params: Bundle?): DialogInfo = when (type) {
        ActionDialogType.DELETE_INFO -> DialogInfo.Builder(type)
            .image(R.drawable.cell_edition)
            .title(R.string.dialog_content_edition_title)
            .description(R.string.dialog_content_edition_description)
            .button(ACTION_DELETE_INFO_REMIND, R.string.dialog_content_edition_positive)
            .button(ACTION_DELETE_INFO_OK, R.string.dialog_content_edition_negative)
            .build()
        ActionDialogType.DELETE_SPACE -> DialogInfo.Builder(type)
            .title(R.string.dialog_delete_title)
            .button(ACTION_DELETE_SPACE_YES, R.string.dialog_delete_button_positive)
            .button(ACTION_DELETE_SPACE_NO, R.string.dialog_delete_button_negative)
            .build()
        ActionDialogType.RESET_PIN_BY_MAIL -> {
            // A null bundle or a missing key still yields a string, so the description always gets
            // one format argument.
            val arg = params?.getString(CALL_CENTER_ARG, String.EMPTY)?: ""
            DialogInfo.Builder(type)
                .image(R.drawable.ic_recovery_pin)
                .title(R.string.dialog_reset_pin_title)
                .description(R.string.dialog_reset_pin_descr, listOf(arg))
                .button(ACTION_RESET_PIN_BY_MAIL_YES, R.string.dialog_reset_pin_btn_ok)
                .button(ACTION_RESET_PIN_BY_MAIL_NO, R.string.dialog_reset_pin_btn_ko)
                .build()
        }

        else -> DialogInfo.Builder(type).build()
    }

    /**
     * Builds the dialog synchronously and assigns it with setValue, so this must run on the main
     * thread; observers of getDialog then receive the new DialogInfo.
     */
    fun loadDialogInfo(type: ActionDialogType, params: Bundle?) {
        _dialog.value = buildDialogInfo(type, params)
    }

    /**
     * A null item reaches the else branch but fails its null check, so no use case runs and
     * getRemoved emits nothing.
     */
    fun removeContent(item: NavigationRowItem?) {
        // An application is only reported as removed, without calling any use case. Bookmarks and
        // keep-watching entries are marked DELETED for the current profile and user. Every other
        // item goes to the generic removal use case.
        when(item) {
            is ApplicationBO -> _removed.value = true
            is BookmarkBO, is KeepWatchingBO -> changeBookmarkStatusUseCase.invoke(
                viewModelScope,
                params = ChangeBookmarkStatusUseCase.Params(item.pid, getProfileIdOrDefault(), userId = PreferencesHelper.getAgileUserId(), bookmarkStatus = BookmarkStatus.DELETED)
            ) { removed -> _removed.value = removed }
            else -> if (item != null) {
                // Anonymous object used to resolve the name of the enclosing method
                val source = object {}
                // Recording mode and status are filled in only when the item is a PvrBO, and are
                // null for any other type.
                removeContentUseCase(viewModelScope, params = RemoveContentUseCase.Params(
                    item,
                    getMethodName(source.javaClass),
                    (item as? PvrBO)?.recordingMode,
                    (item as? PvrBO)?.recordingStatus,
                    userId = PreferencesHelper.getAgileUserId()
                )) { removed -> _removed.value = removed }
            }
        }
    }

    /**
     * The subclass in this package reports the outcome through _mailSent, which getMailSent
     * exposes.
     */
    abstract fun requestNewPin()

    fun getDialog() : LiveData<DialogInfo> {
        return _dialog
    }

    fun getMailSent() : LiveData<Boolean> {
        return _mailSent
    }

    fun getRemoved() : LiveData<Boolean> { return _removed }

    /**
     * Holds the keys for reading bundle arguments and the action ids attached to dialog buttons;
     * each id string equals its constant's name.
     */
    companion object {
        const val PROFILE_NAME_ARG = "profile_name_arg"
        const val CALL_CENTER_ARG = "call_center_arg"
        const val WEB_URL_ARG = "web_url_arg"
        const val ACTION_DELETE_INFO_REMIND = "ACTION_DELETE_INFO_REMIND"
        const val ACTION_DELETE_INFO_OK = "ACTION_DELETE_INFO_OK"
        const val ACTION_DELETE_PROFILE_YES = "ACTION_DELETE_PROFILE_YES"
        const val ACTION_DELETE_PROFILE_NO = "ACTION_DELETE_PROFILE_NO"
        const val ACTION_SAFE_MODE_REMINDER_OK = "ACTION_SAFE_MODE_REMINDER_OK"
        const val ACTION_SAFE_MODE_REMINDER_REMIND = "ACTION_SAFE_MODE_REMINDER_REMIND"
        const val ACTION_DELETE_SPACE_YES = "ACTION_DELETE_SPACE_YES"
        const val ACTION_DELETE_SPACE_NO = "ACTION_DELETE_SPACE_NO"
        const val ACTION_GO_TO_WEB_YES = "ACTION_GO_TO_WEB_YES"
        const val ACTION_GO_TO_WEB_NO = "ACTION_GO_TO_WEB_NO"
        const val ACTION_RESET_PIN_BY_MAIL_YES = "ACTION_RESET_PIN_BY_MAIL_YES"
        const val ACTION_RESET_PIN_BY_MAIL_NO = "ACTION_RESET_PIN_BY_MAIL_NO"
    }

    /**
     * Holds only what setIsStopDialog last assigned, since nothing else in this class writes it.
     */
    val isStopDialog: LiveData<Boolean>
        get() = _isStopDialog

    fun setIsStopDialog(isStopDialog: Boolean) {
        _isStopDialog.value = isStopDialog
    }
}
