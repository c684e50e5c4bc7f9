/*
 * Builds an unset Boolean LiveData each call, whose value getter returns null.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData

internal val isEpisodeType: () -> MutableLiveData<Boolean> = { MutableLiveData() }
