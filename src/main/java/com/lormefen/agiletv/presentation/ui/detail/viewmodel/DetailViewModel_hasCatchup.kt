/*
 * Creates a new Boolean LiveData per call; value is null until set.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData

internal val hasCatchup: () -> MutableLiveData<Boolean> = { MutableLiveData() }
