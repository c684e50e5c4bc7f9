/*
 * Creates a new MutableLiveData for the list of detail action items on each call; it holds no
 * value until one is set.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem

internal object ActionsAvailableInitializer : () -> MutableLiveData<List<DetailActionItem>> {
    override fun invoke(): MutableLiveData<List<DetailActionItem>> = MutableLiveData()
}
