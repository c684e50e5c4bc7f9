/*
 * New string LiveData per invocation, empty until a value is set or posted.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData

internal val imageUrl: () -> MutableLiveData<String> = { MutableLiveData() }
