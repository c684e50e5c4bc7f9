/*
 * Shows a single navigation row item as a carousel page. newInstance encodes the item to JSON and
 * wraps that string, together with the item's concrete class name, in a second JSON pair stored
 * under one bundle key. getFragmentArgs reverses both steps, using reflection to load the named
 * class. setUpDataBinding then gives the layout that item and this fragment as click listener, so
 * it only shows an item if the arguments were read first. A click opens the detail activity for
 * the item's pid and content type.
 */
package com.lormefen.agiletv.presentation.ui.navigation.view

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.GsonHolder
import com.lormefen.agiletv.databinding.FragmentCarouselItemBinding
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener
import com.lormefen.agiletv.presentation.ui.common.viewmodel.EmptyViewModel

class CarouselItemFragment : BaseFragment<FragmentCarouselItemBinding, EmptyViewModel>(
    R.layout.fragment_carousel_item, EmptyViewModel::class
), OnRowItemClickListener {

    private var navRowItem: NavigationRowItem? = null

    override fun getNavController(): NavController {
        return findNavController()
    }

    override fun getFragmentArgs(args: Bundle) {
        super.getFragmentArgs(args)
        // The argument is a JSON pair of (item JSON, item class name)
        navRowItem = args.getString("nav_row_item")?.let { json ->
            val pair = try {
                GsonHolder.gson.fromJson(json, Pair::class.java)
            } catch (e: Exception) {
                null
            }
            pair?.let {
                // Decoding into the class named in the pair restores the concrete subtype. The
                // safe cast yields null if that class is not a NavigationRowItem.
                GsonHolder.gson.fromJson(it.first as String, Class.forName(it.second as String)) as? NavigationRowItem
            }
        }
    }

    override fun observeViewModel(viewModel: EmptyViewModel) {
    }

    override fun onItemClicked(item: NavigationRowItem) {
        navigationActions.startDetailActivity(item.pid, item.contentType)
    }

    override fun setUpDataBinding(binding: FragmentCarouselItemBinding, viewModel: EmptyViewModel) {
        binding.apply {
            rowItem = navRowItem
            onItemClickListener = this@CarouselItemFragment
        }
    }

    companion object {
        /**
         * The class name must be fully qualified for Class.forName. For example, an item encoded
         * as {"pid":"1"} ends up stored as a pair whose first value is that JSON kept as an
         * escaped string.
         */
        fun newInstance(navRowItem: NavigationRowItem, navRowItemClassName: String) = CarouselItemFragment().apply {
            arguments = bundleOf(
                "nav_row_item" to GsonHolder.gson.toJson(Pair(GsonHolder.gson.toJson(navRowItem), navRowItemClassName))
            )
        }
    }
}
