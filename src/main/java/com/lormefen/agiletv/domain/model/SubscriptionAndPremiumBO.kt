/*
 * Groups the premium subscription, subscription and provider PID lists into one value.
 */
package com.lormefen.agiletv.domain.model

data class SubscriptionAndPremiumBO(
    val premiumSubscriptions: List<String>,
    val subscriptions: List<String>,
    val providerPIDS: List<String>
)
