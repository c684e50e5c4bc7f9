/*
 * Callback for a subscription click, passing the subscription and whether to subscribe.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.domain.model.SubscriptionStatusBO

interface SubscriptionClickListener {
    fun onSubscribedClicked(
        subscription: SubscriptionStatusBO,
        subscribe: Boolean
    )
}
