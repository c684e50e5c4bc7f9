/*
 * Creates a new MutableLiveData for the nullable list of product providers on each call; it holds
 * no value until one is set.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.domain.model.ProductProviderBO

internal object ProvidersInitializer : () -> MutableLiveData<List<ProductProviderBO>?> {
    override fun invoke(): MutableLiveData<List<ProductProviderBO>?> = MutableLiveData()
}
