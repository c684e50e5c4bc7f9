/*
 * Lets the user pick one product provider from a list in a dialog. newInstance fills the provider
 * list and the listener. setUpDataBinding hands that list to a DialogItemsAdapter and decides
 * whether the subscription notice is shown. A row click dismisses the dialog and passes the
 * provider to the listener.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.view.View

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.ItemDialogProviderPickerBinding
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.common.BaseDialogFragment
import com.lormefen.agiletv.presentation.common.OnProviderItemListener
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener
import com.lormefen.agiletv.presentation.ui.common.viewmodel.EmptyViewModel
import com.lormefen.agiletv.presentation.ui.dialog.adapter.DialogItemsAdapter

class ProviderPickerDialog : BaseDialogFragment<ItemDialogProviderPickerBinding, EmptyViewModel>(
    R.layout.item_dialog_provider_picker, EmptyViewModel::class
), OnRowItemClickListener {

    companion object {

        /**
         * Providers and the listener are held in fields, not in the fragment arguments. This
         * is the only way they are set, so a dialog the system recreates has neither.
         */
        fun newInstance(productProviders: List<ProductProviderBO>, onProviderItemListener: OnProviderItemListener?): ProviderPickerDialog {

            val myInstance = ProviderPickerDialog()

            with(myInstance) {
                productProviders.also {
                    this.productProviders.clear()
                    this.productProviders.addAll(it)
                }

                this.onProviderItemListener = onProviderItemListener
            }

            return myInstance
        }
    }

    /**
     * Held as NavigationRowItem so it can go straight to DialogItemsAdapter; onItemClicked casts
     * items back to ProductProviderBO.
     */
    private val productProviders: MutableList<NavigationRowItem> = mutableListOf()
    private var onProviderItemListener: OnProviderItemListener? = null

    override fun observeViewModel(viewModel: EmptyViewModel) = Unit

    override fun onItemClicked(item: NavigationRowItem) {

        // The dialog closes on any click, but the listener is only called when the item is a
        // ProductProviderBO.
        dismiss()
        (item as? ProductProviderBO)?.also {
            onProviderItemListener?.onProviderSelected(it)
        }
    }

    override fun setUpDataBinding(binding: ItemDialogProviderPickerBinding, viewModel: EmptyViewModel) {

        binding.lifecycleOwner = this
        lifecycle.addObserver(viewModel)

        binding.providersList.adapter = DialogItemsAdapter(this).apply {
            addDataSet(productProviders)
        }

        // The notice shows if at least one provider is SVOD and not subscribed, e.g. one
        // subscribed SVOD plus one unsubscribed SVOD gives VISIBLE. INVISIBLE keeps the layout's
        // space when the notice is hidden.
        if (productProviders.any { it is ProductProviderBO && it.subscriptionType == SubscriptionType.SVOD && it.isUserSubscribed.not() }) {
            binding.layoutSubscription.visibility = View.VISIBLE
        } else {
            binding.layoutSubscription.visibility = View.INVISIBLE
        }

        // The settings button only closes the dialog.
        binding.buttonSettings.setOnClickListener {
            dismiss()
        }
    }
}
