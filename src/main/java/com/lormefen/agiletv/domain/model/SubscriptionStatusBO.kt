/*
 * Describes one provider's subscription state for display, with every field defaulting to false or
 * the shared empty string.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.commons.utils.EMPTY

/**
 * Only subscribed is a var, and it takes part in the generated equals and hashCode, so changing it
 * changes equality.
 */
data class SubscriptionStatusBO(
    val isBlocked: Boolean = false,
    val isPremiumProvider: Boolean = false,
    val logo: String = String.EMPTY,
    private val providerPid: String = String.EMPTY,
    val providerSubscriptionId: String = String.EMPTY,
    val showInSubscriptionsListing: Boolean = false,
    var subscribed: Boolean = false,
    val subscribedLogo: String = String.EMPTY
)
