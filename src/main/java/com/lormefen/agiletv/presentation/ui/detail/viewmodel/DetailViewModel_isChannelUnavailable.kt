/*
 * Fresh Boolean LiveData each call; reads null, not false, before first set.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData

internal val isChannelUnavailable: () -> MutableLiveData<Boolean> = { MutableLiveData() }
