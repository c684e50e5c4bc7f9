/*
 * Holds a user's account details and their subscription providers in private fields with no
 * constructor parameters or setters. Most fields are lateinit, so they start unset. equals,
 * hashCode and toString read every field, and each of them throws
 * UninitializedPropertyAccessException while any lateinit field is still unset.
 */
package com.lormefen.agiletv.domain.model

class BraveheartUserDetailsBO {
    private lateinit var id: String
    private lateinit var externalId: String
    private lateinit var name: String
    private lateinit var nif: String
    private lateinit var email: String
    /**
     * Stays 0 until it is set, and 0 takes part in equality like any other value.
     */
    private var dateAdded: Long = 0
    private lateinit var callCenterNumber: String
    private var multicastEnabled: Boolean = false
    private var multicastRequired: Boolean = false
    /**
     * Equality on this list goes element by element through the nested class's equals, so both
     * order and content matter.
     */
    private lateinit var subscriptionList: List<BraveheartSubscriptionProviderBO>

    /**
     * Describes one subscription provider. As a nested class, not an inner one, it holds no
     * reference to the enclosing user details.
     */
    class BraveheartSubscriptionProviderBO {
        private lateinit var subscriptionKey: String
        private lateinit var subscriptionProviderName: String
        private lateinit var subscriptionEmail: String
        private lateinit var subscriptionExternalLoginStatus: String
        // Starts at 0, like dateAdded in the outer class.
        private var subscriptionLastCheckTime: Long = 0

        // Two providers are equal only when all five fields match.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BraveheartSubscriptionProviderBO) return false

            if (subscriptionKey != other.subscriptionKey) return false
            if (subscriptionProviderName != other.subscriptionProviderName) return false
            if (subscriptionEmail != other.subscriptionEmail) return false
            if (subscriptionExternalLoginStatus != other.subscriptionExternalLoginStatus) return false
            if (subscriptionLastCheckTime != other.subscriptionLastCheckTime) return false

            return true
        }

        // Long.hashCode folds the high and low 32 bits together, so the check time adds to the
        // hash in the same way the strings do.
        override fun hashCode(): Int {
            var result = subscriptionKey.hashCode()
            result = 31 * result + subscriptionProviderName.hashCode()
            result = 31 * result + subscriptionEmail.hashCode()
            result = 31 * result + subscriptionExternalLoginStatus.hashCode()
            result = 31 * result + subscriptionLastCheckTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "BraveheartSubscriptionProviderBO(subscriptionKey=$subscriptionKey, subscriptionProviderName=$subscriptionProviderName, subscriptionEmail=$subscriptionEmail, subscriptionExternalLoginStatus=$subscriptionExternalLoginStatus, subscriptionLastCheckTime=$subscriptionLastCheckTime)"
        }
    }

    /**
     * Compares the scalar fields first and the subscription list last, so the list is compared
     * only when everything else already matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BraveheartUserDetailsBO) return false

        if (id != other.id) return false
        if (externalId != other.externalId) return false
        if (name != other.name) return false
        if (nif != other.nif) return false
        if (email != other.email) return false
        if (dateAdded != other.dateAdded) return false
        if (callCenterNumber != other.callCenterNumber) return false
        if (multicastEnabled != other.multicastEnabled) return false
        if (multicastRequired != other.multicastRequired) return false
        if (subscriptionList != other.subscriptionList) return false

        return true
    }

    /**
     * Counts each boolean as 1 or 0 and takes the list's hash from its elements, which keeps the
     * hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + externalId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + nif.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + dateAdded.hashCode()
        result = 31 * result + callCenterNumber.hashCode()
        result = 31 * result + (if (multicastEnabled) 1 else 0)
        result = 31 * result + (if (multicastRequired) 1 else 0)
        result = 31 * result + subscriptionList.hashCode()
        return result
    }

    override fun toString(): String {
        return "BraveheartUserDetailsBO(id=$id, externalId=$externalId, name=$name, nif=$nif, email=$email, dateAdded=$dateAdded, callCenterNumber=$callCenterNumber, multicastEnabled=$multicastEnabled, multicastRequired=$multicastRequired, subscriptionList=$subscriptionList)"
    }
}
