/*
 * Each call creates an independent LiveData for a list of navigation rows, initially holding null.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lormefen.agiletv.domain.model.navigation.NavigationRow

internal val availableEpisodeRows: () -> MutableLiveData<List<NavigationRow>> = { MutableLiveData() }
