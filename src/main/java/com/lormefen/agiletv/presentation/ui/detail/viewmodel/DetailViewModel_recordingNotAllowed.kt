/*
 * Each invocation yields an unset LiveData of LiveEvent-wrapped Booleans, not shared with earlier
 * calls.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lormefen.agiletv.utils.livedata.LiveEvent

internal val recordingNotAllowed: () -> MutableLiveData<LiveEvent<Boolean>> = { MutableLiveData() }
