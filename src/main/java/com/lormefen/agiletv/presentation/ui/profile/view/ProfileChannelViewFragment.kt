/*
 * Shows one profile's channels in a flexbox list and lets the user toggle either favorite or lock
 * on them, depending on the action passed in the navigation arguments. getFragmentArgs copies the
 * arguments into fields. setUpDataBinding then builds the adapter with that action and asks the
 * view model to load. Each emitted channel list is handed to the adapter, and taps on a channel
 * come back through ChannelListener and go straight to the view model.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.FragmentProfileViewChannelsBinding
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.ChannelListener
import com.lormefen.agiletv.presentation.ui.profile.adapter.ProfileChannelsAdapter
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChannelViewModel
import com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem
import com.google.android.flexbox.FlexboxLayoutManager
import org.koin.android.ext.android.inject

class ProfileChannelViewFragment : BaseFragment<FragmentProfileViewChannelsBinding, ProfileChannelViewModel>(R.layout.fragment_profile_view_channels, ProfileChannelViewModel::class), ChannelListener {

    /**
     * Parsed lazily from the fragment's arguments by ProfileChannelViewFragmentArgs.fromBundle,
     * which throws if profileId is absent.
     */
    private val safeArgs: ProfileChannelViewFragmentArgs by navArgs()

    private val flexboxLayoutManager: FlexboxLayoutManager by inject()

    private lateinit var adapterChannel: ProfileChannelsAdapter
    /**
     * Holds FAVORITE only until getFragmentArgs runs, which must happen before setUpDataBinding so
     * the adapter and the load use the passed action.
     */
    private var actionType: Action = Action.FAVORITE
    private var currentProfileId: String? = null

    /* BaseFragment */
    override fun isInternetConnectionRequired(): Boolean = true

    override fun getNavController(): NavController = findNavController()

    override fun getFragmentArgs(args: Bundle) {
        actionType = safeArgs.action
        currentProfileId = safeArgs.profileId
    }

    /* ChannelListener */
    override fun onFavorite(channel: ChannelItem) {
        mViewModel.favoriteManagement(channel)
    }

    override fun onLock(channel: ChannelItem) {
        mViewModel.lockManagement(channel)
    }

    /* LifeCycle */
    override fun observeViewModel(viewModel: ProfileChannelViewModel) {
        // Tied to the view lifecycle, so updates stop with the view; adapterChannel must already
        // be set by setUpDataBinding when a value arrives.
        viewModel.channels.observe(viewLifecycleOwner) {
            adapterChannel.addDataSet(it)
        }
    }

    override fun setUpDataBinding(binding: FragmentProfileViewChannelsBinding, viewModel: ProfileChannelViewModel) {
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        lifecycle.addObserver(viewModel)

        binding.toolbar.setupWithNavController(getNavController())

        binding.channelList.apply {
            layoutManager = flexboxLayoutManager
            adapterChannel = ProfileChannelsAdapter(this@ProfileChannelViewFragment, actionType)
            adapter = adapterChannel
        }

        binding.executePendingBindings()

        // Called last, after the adapter exists, so channels loaded for this action and profile
        // have somewhere to go.
        viewModel.onViewsLoaded(actionType, currentProfileId)
    }

    override fun onDestroyView() {
        // The injected layout manager outlives the view; it is detached so the next view can take it.
        mBinding.channelList.layoutManager = null
        super.onDestroyView()
    }

    enum class Action {
        FAVORITE, LOCK
    }

    companion object
}
