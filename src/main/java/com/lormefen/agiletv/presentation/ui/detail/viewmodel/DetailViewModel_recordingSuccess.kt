/*
 * Supplies a new LiveData of LiveEvent Booleans per call, holding no event initially.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lormefen.agiletv.utils.livedata.LiveEvent

internal val recordingSuccess: () -> MutableLiveData<LiveEvent<Boolean>> = { MutableLiveData() }
