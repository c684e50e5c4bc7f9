/*
 * Holds a provider's images, texts and type, and works out whether the user is subscribed by
 * looking for its subscriptionId in the shared PreferencesHelper.activeSubscriptions.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.ProviderType

data class ProviderBO(
    val iconImage: String,
    val logoImage: String,
    val pid: String,
    val shortDescription: String,
    val subscriptionId: String,
    val subscriptionIconImage: String,
    val subscriptionLogoImage: String,
    val subscriptionSelectedImage: String,
    val subscriptionWhiteLogoImage: String,
    val providerType: ProviderType,
    val title: String,
    val transparentIconImage: String,
    val transparentLogoImage: String,
) {
    /**
     * The result comes from global state rather than this instance, so two calls on the same
     * object can differ.
     */
    fun isUserSubscribed(): Boolean {
        return PreferencesHelper.activeSubscriptions
            .contains(this.subscriptionId)
    }
}
