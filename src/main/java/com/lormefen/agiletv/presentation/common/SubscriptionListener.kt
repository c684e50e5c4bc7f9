/*
 * A marker interface with no members, so implementing it adds no methods.
 */
package com.lormefen.agiletv.presentation.common

interface SubscriptionListener
