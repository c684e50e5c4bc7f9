/*
 * Sends a subscription status change to the Braveheart repository, using the id and token that
 * withBraveheartLogin passes to its block. After that call returns, it mirrors the change into the
 * active-subscriptions collection kept in preferences. It adds the pid when subscribing and
 * removes it when unsubscribing, and writes only when the stored collection would actually change.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.commons.preferences.PreferencesKeys
import com.lormefen.agiletv.domain.UseCaseNoResult
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.utils.withBraveheartLogin

class ChangeSubscriptionStatusUseCase(
    private val braveheart: BraveheartRepository
): UseCaseNoResult<ChangeSubscriptionStatusUseCase.Params>() {

    override suspend fun run(params: Params) {

        withBraveheartLogin(braveheart, params.source) {

            braveheart.setSubscriptionStatus(
                id = it.getId(),
                token = it.getToken(),
                pid = params.subscriptionPid,
                status = params.isSubscribed
            )
        }

        // This is read after the remote call, so the local copy reflects the requested status
        // whatever the server's response.
        val currentSubscriptions = PreferencesHelper.getActiveSubscriptions()

        // Adding only when absent keeps duplicates out, and the early return skips the removal
        // check.
        if (params.isSubscribed && !currentSubscriptions.contains(params.subscriptionPid)) {
            Preferences.writeAny(
                PreferencesKeys.ACTIVE_SUBSCRIPTIONS,
                currentSubscriptions + params.subscriptionPid
            )
            return
        }

        // Unsubscribing from a pid not in the collection leaves preferences untouched.
        if (!params.isSubscribed && currentSubscriptions.contains(params.subscriptionPid)) {
            Preferences.writeAny(
                PreferencesKeys.ACTIVE_SUBSCRIPTIONS,
                currentSubscriptions - params.subscriptionPid
            )
        }
    }

    data class Params(
        val subscriptionPid: String,
        val isSubscribed: Boolean,
        val source: String
    )
}
