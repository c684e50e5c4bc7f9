/*
 * Fetches the user's subscriptions through withBraveheartLogin, using the id and token it
 * supplies. It keeps only the subscriptions that match a provider the caller passes in, and
 * enriches each one with that provider's data.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.SubscriptionStatusBO
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.utils.addProviderData
import com.lormefen.agiletv.utils.withBraveheartLogin

class GetSubscriptionsUseCase(
    private val braveheart: BraveheartRepository
) : UseCase<GetSubscriptionsUseCase.Params, List<SubscriptionStatusBO>>() {

    /**
     * A subscription is dropped when its providerSubscriptionId matches no provider's
     * subscriptionId. When several providers match, the first one wins. For example, subscriptions
     * A and B with only provider A give a one-item list. A null login result gives an empty list.
     */
    override suspend fun run(params: Params) =
        withBraveheartLogin(braveheart, params.source) { bo ->
            braveheart.getUserSubscriptions(bo.getId(), bo.getToken())
        }?.mapNotNull { bo ->
            params.providers
                .find { it.subscriptionId == bo.providerSubscriptionId }
                ?.let { bo.addProviderData(it) }
        } ?: listOf()

    data class Params(
        val providers: List<ProviderBO>,
        val source: String,
    )
}
