package com.lormefen.agiletv.presentation.ui.detail.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Lambda function to provide the [ViewModelStore] of the produced owner.
 */
private class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    /**
     * ownerProducer runs on every call, so the store follows the owner it returns.
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
