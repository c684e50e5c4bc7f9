/*
 * Steps a player onboarding dialog through two pages, each an animation resource and a description
 * string matched by list index. The constructor shows the first page. Each setNextStep call shows
 * the next page until both have been shown. The call after that clears the
 * PreferencesMobile.openOnboardingPlayerDialog flag and emits a one-shot lastDialog event.
 */
package com.lormefen.agiletv.presentation.ui.dialog.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.utils.livedata.LiveEvent

class PlayerOnBoardingDialogViewModel : ViewModel(), LifecycleObserver {

    private val animations = listOf(
        R.raw.player_onboarding_horizontal,
        R.raw.player_onboarding_vertical
    )

    private val descriptions = listOf(
        R.string.dialog_text_onboarding_player_first,
        R.string.dialog_text_onboarding_player_second
    )

    private var dialogIndex = 0
    private val _animation: MutableLiveData<Int> by lazy { MutableLiveData() }
    private val _description: MutableLiveData<Int> by lazy { MutableLiveData() }
    private val _lastDialog: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData() }

    val animation: LiveData<Int> get() = _animation
    val description: LiveData<Int> get() = _description
    val lastDialog: LiveData<LiveEvent<Boolean>> get() = _lastDialog

    init {
        setLayoutValues()
    }

    private fun setLayoutValues() {
        _animation.value = animations[dialogIndex]
        _description.value = descriptions[dialogIndex]
        // dialogIndex counts the pages already shown: it is 1 after init and 2 after the first
        // setNextStep, so the second setNextStep ends the onboarding.
        dialogIndex++
    }

    fun setNextStep() {
        // The limit of 2 matches the length of both lists, so setLayoutValues never indexes past
        // them.
        if (dialogIndex < 2)
            setLayoutValues()
        else {
            PreferencesMobile.openOnboardingPlayerDialog = false
            _lastDialog.value = LiveEvent(true)
        }
    }

    companion object {

    }
}
