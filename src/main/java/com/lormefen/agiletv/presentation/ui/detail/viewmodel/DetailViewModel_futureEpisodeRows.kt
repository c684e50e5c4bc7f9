/*
 * Returns a separate navigation-row list LiveData on every call; its value starts as null.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lormefen.agiletv.domain.model.navigation.NavigationRow

internal val futureEpisodeRows: () -> MutableLiveData<List<NavigationRow>> = { MutableLiveData() }
