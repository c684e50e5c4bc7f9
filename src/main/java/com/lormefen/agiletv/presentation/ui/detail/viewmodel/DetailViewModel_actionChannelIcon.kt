/*
 * Each call returns a new string LiveData with no value set yet.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData

internal val actionChannelIcon: () -> MutableLiveData<String> = { MutableLiveData() }
