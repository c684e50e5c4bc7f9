/*
 * Backs the reminder dialog by loading one reminder's details through the use case in
 * viewModelScope and publishing them as LiveData. Cancel and go buttons are exposed as
 * LiveEvent-wrapped values so each press can be handled once by the observer.
 */
package com.lormefen.agiletv.presentation.ui.dialog.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.usecase.GetReminderDetailUseCase
import com.lormefen.agiletv.utils.livedata.LiveEvent

class ReminderDialogViewModel(private val getReminderDetailUseCase: GetReminderDetailUseCase) : ViewModel(), LifecycleObserver {

    private val _reminderDetail: MutableLiveData<LiveBO> by lazy {MutableLiveData<LiveBO>()}
    private  val _cancelAction: MutableLiveData<LiveEvent<Boolean>> = MutableLiveData()
    private  val  _goAction: MutableLiveData<LiveEvent<String>> = MutableLiveData()
    val reminderDetail: LiveData<LiveBO> get() = _reminderDetail

    fun goToFutureEvent(channelPid: String){
        // Uses value rather than postValue, so this must run on the main thread.
        _goAction.value = LiveEvent(channelPid)
    }

    fun getReminderDetail(reminderId: String) {
        // Work is tied to viewModelScope, so it is cancelled when the ViewModel is cleared.
        getReminderDetailUseCase.invoke(scope = viewModelScope, params = GetReminderDetailUseCase.Params(reminderId = reminderId)) {
            // A null result is ignored, so observers keep the previously shown detail.
            it?.let {
                _reminderDetail.value  = it
            }
        }
    }

    fun cancelEvent(){
        _cancelAction.value = LiveEvent(true)
    }

    fun getCancelAction(): LiveData<LiveEvent<Boolean>> {
        return _cancelAction
    }

    fun getGoAction(): LiveData<LiveEvent<String>> {
        return _goAction
    }
}
