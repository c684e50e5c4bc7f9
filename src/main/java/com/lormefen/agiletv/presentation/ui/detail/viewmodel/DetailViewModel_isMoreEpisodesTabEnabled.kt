/*
 * Each call makes a LiveData carrying LiveEvent-wrapped Booleans, empty until the first event is
 * set.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lormefen.agiletv.utils.livedata.LiveEvent

internal val isMoreEpisodesTabEnabled: () -> MutableLiveData<LiveEvent<Boolean>> = { MutableLiveData() }
