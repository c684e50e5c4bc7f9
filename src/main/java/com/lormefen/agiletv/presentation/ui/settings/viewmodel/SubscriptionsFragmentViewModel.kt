/*
 * Loads the user's provider subscriptions, exposes the listable ones and toggles a subscription's
 * status. loadSubscriptions keeps the full use case result in allSubscriptions and mirrors it into
 * PreferencesHelper. It then publishes the filtered list and, 250 ms later, the loaded flag.
 * changeSubscriptionStatus relies on a prior load: it only finds entries already held, flips their
 * subscribed flag in place and re-syncs preferences from allSubscriptions.
 */
package com.lormefen.agiletv.presentation.ui.settings.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.SubscriptionStatusBO
import com.lormefen.agiletv.domain.usecase.ChangeSubscriptionStatusUseCase
import com.lormefen.agiletv.domain.usecase.GetSubscriptionsUseCase
import com.lormefen.agiletv.domain.utils.getMethodName
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SubscriptionsFragmentViewModel(
    private val getSubscriptionsUseCase: GetSubscriptionsUseCase,
    private val changeStatusUseCase: ChangeSubscriptionStatusUseCase
) : ViewModel(), LifecycleObserver {

    private val _loaded by lazy { MutableLiveData(false) }
    private val _subscriptionUpdated by lazy { MutableLiveData<SubscriptionStatusBO>() }
    val _subscriptions by lazy { MutableLiveData<List<SubscriptionStatusBO>>() }

    /**
     * Unfiltered store of every loaded subscription, including ones hidden from the listing, that
     * feeds the preference sync. Each load appends to it rather than replacing it.
     */
    val allSubscriptions: MutableList<SubscriptionStatusBO> = mutableListOf()

    /**
     * All three setters receive the full list, so subscriptions hidden from the listing still
     * reach the stored preferences.
     */
    private fun updateUserSubscriptions() {
        PreferencesHelper.setActiveSubscriptions(allSubscriptions)
        PreferencesHelper.setActivePremiumSubscriptions(allSubscriptions)
        PreferencesHelper.setProviderPids(allSubscriptions)
    }

    fun changeSubscriptionStatus(subscription: SubscriptionStatusBO, isSubscribed: Boolean) {
        changeStatusUseCase.invoke(
            viewModelScope, params = ChangeSubscriptionStatusUseCase.Params(
                subscription.providerSubscriptionId,
                isSubscribed,
                // the anonymous object lets getMethodName resolve the enclosing method
                getMethodName(object {}.javaClass)
            )
        ) {
            // Runs only in the use case callback. The exposed list and allSubscriptions hold the
            // same objects from the load, so a visible entry changes in both. A hidden entry is
            // found only in allSubscriptions and emits no update event.
            val updated = _subscriptions.value?.firstOrNull { it.providerSubscriptionId == subscription.providerSubscriptionId }
            updated?.let {
                it.subscribed = isSubscribed
                _subscriptionUpdated.value = it
            }

            allSubscriptions.firstOrNull { it.providerSubscriptionId == subscription.providerSubscriptionId }?.let { sub ->
                sub.subscribed = isSubscribed
            }

            updateUserSubscriptions()

        }
    }

    fun getSubscriptions(): LiveData<List<SubscriptionStatusBO>> = _subscriptions

    fun loadSubscriptions() {
        getSubscriptionsUseCase.invoke(
            viewModelScope, params = GetSubscriptionsUseCase.Params(
                PreferencesHelper.getProviders(),
                // the anonymous object lets getMethodName resolve the enclosing method
                getMethodName(object {}.javaClass)
            )
        ) { subs ->

            allSubscriptions.addAll(subs)
            // Preferences are written before the list is published, so observers reacting to the
            // list read already-synced values.
            updateUserSubscriptions()
            _subscriptions.value = subs.filter {
                it.showInSubscriptionsListing
            }

            viewModelScope.launch {
                // The loaded flag trails the list by 250 ms and is posted from a separate
                // coroutine rather than set inside the callback.
                delay(250)
                _loaded.postValue(true)
            }
        }
    }

    fun getLoaded(): LiveData<Boolean> = _loaded
    fun getSubscriptionUpdated(): LiveData<SubscriptionStatusBO> = _subscriptionUpdated

}
