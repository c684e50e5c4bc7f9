/*
 * Creates a separate LiveData per call for LiveEvent-wrapped navigation row items, holding nothing
 * until set.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.utils.livedata.LiveEvent

internal val recordingConfirmation: () -> MutableLiveData<LiveEvent<NavigationRowItem>> = { MutableLiveData() }
