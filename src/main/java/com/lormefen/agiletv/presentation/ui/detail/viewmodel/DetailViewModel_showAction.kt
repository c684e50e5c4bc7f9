/*
 * Gives a fresh Boolean LiveData on each call, unset and unshared.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData

internal val showAction: () -> MutableLiveData<Boolean> = { MutableLiveData() }
