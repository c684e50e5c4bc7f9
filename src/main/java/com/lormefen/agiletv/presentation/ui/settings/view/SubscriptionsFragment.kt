/*
 * Settings screen that lists the user's subscriptions in a flexbox layout and lets them subscribe
 * or unsubscribe. In observeViewModel it asks the view model to load, fills the adapter once the
 * loaded flag turns true, and patches single rows when the view model reports an updated
 * subscription. Row taps go through onSubscribedClicked to the view model unless the subscription
 * is blocked.
 */
package com.lormefen.agiletv.presentation.ui.settings.view

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.FragmentSubscriptionsBinding
import com.lormefen.agiletv.domain.model.SubscriptionStatusBO
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.SubscriptionClickListener
import com.lormefen.agiletv.presentation.ui.settings.adapter.SubscriptionAdapter
import com.lormefen.agiletv.presentation.ui.settings.viewmodel.SubscriptionsFragmentViewModel
import com.google.android.flexbox.FlexboxLayoutManager

import org.koin.android.ext.android.inject

class SubscriptionsFragment : BaseFragment<FragmentSubscriptionsBinding, SubscriptionsFragmentViewModel>(
    R.layout.fragment_subscriptions,
    SubscriptionsFragmentViewModel::class
), SubscriptionClickListener {

    /**
     * Created once per fragment instance, so the same adapter and its rows are reattached to each
     * new view in setUpDataBinding.
     */
    val subscriptionAdapter = SubscriptionAdapter(this)
    /**
     * Becomes true once any subscription update has been observed.
     */
    private var anySubscriptionUpdate = false
    private val flexboxLayoutManager: FlexboxLayoutManager by inject()

    override fun observeViewModel(viewModel: SubscriptionsFragmentViewModel) {
        viewModel.run {
            loadSubscriptions()
            getLoaded().observe(viewLifecycleOwner) { result ->
                if (result) {
                    // Only the loaded flag is observed. The list is read from getSubscriptions at
                    // that moment, and a null value leaves the adapter unchanged.
                    getSubscriptions().value?.let { subscriptionAdapter.addDataSet(it) }
                }
            }
            getSubscriptionUpdated().observe(viewLifecycleOwner) { updatedSubscription ->
                anySubscriptionUpdate = true
                subscriptionAdapter.updateItem(updatedSubscription)
            }
        }
    }

    override fun setUpDataBinding(binding: FragmentSubscriptionsBinding, viewModel: SubscriptionsFragmentViewModel) {
        binding.run {
            lifecycleOwner = viewLifecycleOwner
            lifecycle.addObserver(viewModel)
            //Assigning the View Model in Binding XML
            this.viewModel = viewModel

            subscriptionsToolbar.setupWithNavController(getNavController())

            subcriptionsList.apply {
                layoutManager = flexboxLayoutManager
                adapter = subscriptionAdapter
            }
            executePendingBindings()
        }
    }

    override fun onDestroyView() {
        // The injected layout manager outlives the view; it is detached so the next view can take it.
        mBinding.subcriptionsList.layoutManager = null
        super.onDestroyView()
    }

    override fun getNavController(): NavController = findNavController()

    override fun isInternetConnectionRequired(): Boolean = true

    override fun onSubscribedClicked(subscription: SubscriptionStatusBO, subscribe: Boolean) {
        // Taps on blocked subscriptions are dropped, so no request is made and the row keeps its
        // state.
        if (!subscription.isBlocked)
            mViewModel.changeSubscriptionStatus(subscription, subscribe)
    }
}
