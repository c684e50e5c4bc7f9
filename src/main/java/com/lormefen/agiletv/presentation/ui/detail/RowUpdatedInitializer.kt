/*
 * Creates a new MutableLiveData for one-shot events carrying an updated navigation row on each
 * call; it holds no value until one is set.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.utils.livedata.LiveEvent

internal object RowUpdatedInitializer : () -> MutableLiveData<LiveEvent<NavigationRow>> {
    override fun invoke(): MutableLiveData<LiveEvent<NavigationRow>> = MutableLiveData()
}
