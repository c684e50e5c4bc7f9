/*
 * Holds the display state of one onboarding page as observable values: a caller pushes the
 * animation, title, description and button visibility through setValues, and views watch them
 * through the read-only LiveData getters.
 */
package com.lormefen.agiletv.presentation.ui.onboarding.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lormefen.agiletv.presentation.ui.onboarding.view.OnboardingFragment.OnboardingAnimation

class OnboardingViewModel : ViewModel(), LifecycleObserver {

    private val _animationName: MutableLiveData<Int?> = MutableLiveData()
    private val _title: MutableLiveData<String> = MutableLiveData()
    private val _description: MutableLiveData<String> =
        MutableLiveData()
    private val _buttonVisible: MutableLiveData<Boolean> =
        MutableLiveData()

    fun getAnimationName(): LiveData<Int?> = _animationName
    fun getButtonVisible(): LiveData<Boolean> = _buttonVisible
    fun getDescription(): LiveData<String> = _description
    fun getTitle(): LiveData<String> = _title

    fun setValues(
        animation: OnboardingAnimation?,
        title: String,
        description: String,
        buttonVisible: Boolean
    ) {
        // A null animation stores a null id, which observers receive as null. Assigning value
        // directly means setValues must be called on the main thread.
        this._animationName.value = animation?.animation
        this._title.value = title
        this._description.value = description
        this._buttonVisible.value = buttonVisible
    }

}
