/*
 * Classifies content by how it is acquired. getByAcquisitionType maps an acquisition string to a
 * type and checks subscriptions against the user's provider list. getByProductProvidersList takes
 * the type of the first entry.
 */
package com.lormefen.agiletv.domain.model.enums

import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.ProviderBO

enum class SubscriptionType {
    AVOD, SubsSVOD, SVOD, TVOD, Unknown;

    companion object {
        private fun isUserSubscribed(
            providers: List<ProviderBO>,
            providerId: String
        ): SubscriptionType{
            // An id such as TY_X becomes PRV_TY_X before it is matched against pid. A missing
            // provider counts as not subscribed, giving SVOD.
            val prderId = if (providerId.startsWith("TY_")) "PRV_$providerId" else providerId
            val provider = providers.firstOrNull { it.pid == prderId}
            return if(provider?.isUserSubscribed() == true) SubsSVOD else  SVOD
        }
        fun getByAcquisitionType(
            acquisitionType: String,
            providers: List<ProviderBO>,
            providerId: String
        ): SubscriptionType {
           return when(acquisitionType){
                "Ad" -> AVOD
                "Rental", "Purchase" -> TVOD
               "Subscription" -> isUserSubscribed(providers, providerId)
                else -> Unknown
            }
        }

        /**
         * An empty list yields Unknown.
         */
        fun getByProductProvidersList(
            list: List<ProductProviderBO>
        ): SubscriptionType = list.firstOrNull()?.subscriptionType ?: Unknown
    }

}
