/*
 * Returns a new LiveData of LiveEvent-wrapped strings per call; no event exists until one is set.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lormefen.agiletv.utils.livedata.LiveEvent

internal val navigationSeriesContainer: () -> MutableLiveData<LiveEvent<String>> = { MutableLiveData() }
