/*
 * Parses a subscription-status response whose result array holds entries keyed by provider and
 * maps each entry to a SubscriptionStatusBO. The nested class has no constructor and only private
 * vars without SerializedName, so Gson fills them by matching field names to JSON keys, and
 * transform is the only way to read them from outside. equals, hashCode and toString are written
 * by hand over all ten fields.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.SubscriptionStatusBO
import com.google.gson.annotations.SerializedName

class SubscriptionStatusListDTO(
    @SerializedName("result")
    val subs: List<SubscriptionStatusDTO>? = emptyList()
) {
    class SubscriptionStatusDTO {
        private var email: String? = null

        private var isInternalSubscription: Boolean? = null

        private var isPremiumProvider: Boolean? = null

        private var isSubscribed: Boolean? = null

        private var key: String? = null

        private var lastCheckTime: Int? = null

        private var providerName: String? = null

        private var providerPid: String? = null

        private var providerSubscriptionId: String? = null

        private var showInSubscriptionsListing: Boolean? = null

        /**
         * Nulls fall back to false, except showInSubscriptionsListing, which defaults to true, and
         * isBlocked comes from isInternalSubscription. providerSubscriptionId falls back to key,
         * so an entry with key set and no providerSubscriptionId uses the key; email,
         * lastCheckTime and providerName are dropped here.
         */
        fun transform() = SubscriptionStatusBO(
            isBlocked = isInternalSubscription ?: false,
            isPremiumProvider = isPremiumProvider ?: false,
            providerPid = providerPid.orEmpty(),
            providerSubscriptionId = providerSubscriptionId ?: key.orEmpty(),
            showInSubscriptionsListing = showInSubscriptionsListing ?: true,
            subscribed = isSubscribed ?: false
        )

        /**
         * Compares all ten fields, including the three transform ignores, so two entries that map
         * to equal business objects can still be unequal here.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is SubscriptionStatusDTO) return false

            if (email != other.email) return false
            if (isInternalSubscription != other.isInternalSubscription) return false
            if (isPremiumProvider != other.isPremiumProvider) return false
            if (isSubscribed != other.isSubscribed) return false
            if (key != other.key) return false
            if (lastCheckTime != other.lastCheckTime) return false
            if (providerName != other.providerName) return false
            if (providerPid != other.providerPid) return false
            if (providerSubscriptionId != other.providerSubscriptionId) return false
            if (showInSubscriptionsListing != other.showInSubscriptionsListing) return false

            return true
        }

        /**
         * Combines the same fields equals compares with a multiplier of 31, using 0 for nulls,
         * which keeps hashCode consistent with equals.
         */
        override fun hashCode(): Int {
            var result = email?.hashCode() ?: 0
            result = 31 * result + (isInternalSubscription?.hashCode() ?: 0)
            result = 31 * result + (isPremiumProvider?.hashCode() ?: 0)
            result = 31 * result + (isSubscribed?.hashCode() ?: 0)
            result = 31 * result + (key?.hashCode() ?: 0)
            result = 31 * result + (lastCheckTime?.hashCode() ?: 0)
            result = 31 * result + (providerName?.hashCode() ?: 0)
            result = 31 * result + (providerPid?.hashCode() ?: 0)
            result = 31 * result + (providerSubscriptionId?.hashCode() ?: 0)
            result = 31 * result + (showInSubscriptionsListing?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SubscriptionStatusDTO(email=$email, isInternalSubscription=$isInternalSubscription, isPremiumProvider=$isPremiumProvider, isSubscribed=$isSubscribed, key=$key, lastCheckTime=$lastCheckTime, providerName=$providerName, providerPid=$providerPid, providerSubscriptionId=$providerSubscriptionId, showInSubscriptionsListing=$showInSubscriptionsListing)"
        }
    }
}
