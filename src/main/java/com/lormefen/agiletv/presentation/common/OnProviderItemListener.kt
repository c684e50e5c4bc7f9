/*
 * Receives the ProductProviderBO that was selected.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.domain.model.ProductProviderBO

interface OnProviderItemListener {
    fun onProviderSelected(item: ProductProviderBO)
}
