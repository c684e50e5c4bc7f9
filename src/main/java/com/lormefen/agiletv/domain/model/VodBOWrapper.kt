/*
 * Shared default methods that any VOD model can use to derive its icon type and premium status
 * from a list of product providers.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.enums.VodIconType
import com.lormefen.agiletv.utils.mostPreferenceProducts

interface VodBOWrapper {

    /**
     * Only the first entry of mostPreferenceProducts decides the result. A premium product is
     * INCLUDED whatever its subscription type; otherwise TVOD maps to TRANSACTIONAL, SVOD to
     * SUBSCRIPTION, and SubsSVOD or AVOD to INCLUDED. An empty result or any other type leaves
     * UNKNOWN.
     */
    fun getVodIconType(products: List<ProductProviderBO>): VodIconType {
        var vodIconType = VodIconType.UNKNOWN
        val mostPreferenceProducts = products.mostPreferenceProducts
        if (mostPreferenceProducts.isNotEmpty()) {
            val product = mostPreferenceProducts.first()
            if (product.isPremium)
                vodIconType = VodIconType.INCLUDED
            else {
                when (product.subscriptionType) {
                    SubscriptionType.TVOD -> vodIconType = VodIconType.TRANSACTIONAL
                    SubscriptionType.SubsSVOD -> vodIconType = VodIconType.INCLUDED
                    SubscriptionType.SVOD -> vodIconType = VodIconType.SUBSCRIPTION
                    SubscriptionType.AVOD -> vodIconType = VodIconType.INCLUDED
                    else -> {}
                }
            }
        }
        return vodIconType
    }

    /**
     * Matches by substring, so a pid of ab_S1 counts for an active subscription S1; an empty
     * product list or no active subscriptions gives false.
     */
    fun isPremium(products: List<ProductProviderBO>): Boolean {
        val premiumSubscriptions = PreferencesHelper.activePremiumSubscriptions
        for (product in products)
            for (premiumSubscription in premiumSubscriptions)
                if (product.pid.contains(premiumSubscription))
                    return true
        return false
    }
}
