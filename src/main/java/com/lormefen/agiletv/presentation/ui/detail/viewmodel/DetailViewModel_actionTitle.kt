/*
 * Supplies a new, unset string LiveData per call; instances never share state.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData

internal val actionTitle: () -> MutableLiveData<String> = { MutableLiveData() }
